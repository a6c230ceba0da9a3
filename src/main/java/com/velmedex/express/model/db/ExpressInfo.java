/*
 * Room entity for the express_info table, holding a carrier's name, phone number and pinyin. It
 * also serves as a list item whose type depends on whether a logo is set. Rows loaded from the
 * database use the no-argument constructor and the setters. The four-argument constructor builds
 * in-memory items whose logo and section are never stored.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 数据库表结构：express_info（快递公司客服电话）
 */
@Entity(tableName = "express_info")
public class ExpressInfo implements MultiItemEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "express_name")
    private String title;
    @ColumnInfo(name = "express_phone")
    private String phone;
    @ColumnInfo(name = "pinyin")
    private String pinyin;
    /**
     * Not stored, so a row read from the database keeps logo 0 and getItemType returns 0 for it.
     */
    @Ignore
    private int logo;
    @Ignore
    private String section;

    public ExpressInfo() {
    }

    @Ignore
    public ExpressInfo(int logo, String title, String phone, String section) {
        this.logo = logo;
        this.title = title;
        this.phone = phone;
        this.section = section;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * 分区：给定的分区名，否则取拼音首字母
     */
    public String getSection() {
        // Falls back to the first character of the pinyin, so an item without a section needs a
        // non-empty pinyin; e.g. pinyin SHUNFENGSUYUN gives section S.
        return TextUtils.isEmpty(section) ? pinyin.substring(0, 1) : section;
    }

    @Override
    public int getItemType() {
        // Type 1 for items built with a non-zero logo resource, type 0 otherwise.
        return logo != 0 ? 1 : 0;
    }
}
