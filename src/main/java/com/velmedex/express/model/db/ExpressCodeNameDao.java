/*
 * Declares Room access to express_code_name. Inserts replace a row on key conflict. Reads return
 * an RxJava Maybe that runs its query on subscription.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ExpressCodeNameDao {
    /**
     * With REPLACE, an entity whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ExpressCodeName> entities);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ExpressCodeName entity);

    @Query("SELECT * FROM express_code_name")
    Maybe<List<ExpressCodeName>> getAll();

    /**
     * Exact match on express_code. Passing null binds NULL, which equals nothing in SQL, so the
     * list is empty.
     */
    @Query("SELECT * FROM express_code_name WHERE express_code=:expressCode")
    Maybe<List<ExpressCodeName>> getWhere(String expressCode);
}
