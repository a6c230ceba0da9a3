/*
 * Declares Room access to user_express: bulk and single inserts that replace on conflict, reads
 * returned as Maybe, and delete and update.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ExpressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ExpressEntity> entities);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ExpressEntity entity);

    @Query("SELECT * FROM user_express")
    Maybe<List<ExpressEntity>> getAll();

    /**
     * Exact match on logistic_code. A null argument matches no rows.
     */
    @Query("SELECT * FROM user_express WHERE logistic_code=:logistic_code")
    Maybe<List<ExpressEntity>> getWhere(String logistic_code);

    /**
     * Deletes the row whose primary key equals the entity's id. Other fields are not compared.
     */
    @Delete
    void delete(ExpressEntity entity);

    /**
     * Matches by primary key and returns the number of rows changed. The result is 0 when no row
     * has that id.
     */
    @Update
    int update(ExpressEntity entity);

    @Update
    int update(List<ExpressEntity> entities);
}
