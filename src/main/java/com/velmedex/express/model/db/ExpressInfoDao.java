/*
 * Declares the reads and writes on the express_info table; an insert replaces any row with the
 * same key, and both queries return a Maybe of the matching rows.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ExpressInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ExpressInfo> infoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ExpressInfo info);

    @Query("SELECT * FROM express_info")
    Maybe<List<ExpressInfo>> getAll();

    /**
     * An exact match on the express_name column, with :expressName bound from the parameter.
     */
    @Query("SELECT * FROM express_info WHERE express_name=:expressName")
    Maybe<List<ExpressInfo>> getWhere(String expressName);
}
