/*
 * Room entity for the express_code_name table, pairing a carrier code with its display name; Room
 * fills rows through the setters and reads them through the getters.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 数据库表结构：express_code_name（快递公司代码与名称）
 */
@Entity(tableName = "express_code_name")
public class ExpressCodeName {

    /**
     * Room assigns the id on insert when it is left at 0, so new rows need no id set by hand.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "express_code")
    private String expressCode;
    @ColumnInfo(name = "express_name")
    private String expressName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
