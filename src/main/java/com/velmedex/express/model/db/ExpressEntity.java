/*
 * Holds one tracked shipment and serves both as a row of the user_express table and as a list
 * item. Fields without @Ignore map to columns, with the trace list stored as text through
 * TracesConverter, while the @Ignore fields live only in memory. getItemType picks a list layout
 * from the goods name, getSection labels a record by its state code, and divider groups any
 * collection using a comparator.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.velmedex.express.model.entity.Traces;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 数据库表结构：user_express
 **/
@Entity(tableName = "user_express")
public class ExpressEntity implements Serializable,MultiItemEntity {

    @Ignore
    public static final int NORMAL = 0;
    @Ignore
    public static final int GOODS = 1;

    /**
     * With autoGenerate, 0 means unset: the DAO binds it as NULL on insert, so SQLite assigns the
     * key.
     */
    @PrimaryKey (autoGenerate = true)
    private int id;

    @ColumnInfo(name = "logistic_code")
    private String LogisticCode;
    @ColumnInfo(name = "shipper_code")
    private String ShipperCode;
    @ColumnInfo(name = "shipper_name")
    private String ShipperName;
    @ColumnInfo(name = "state")
    private String State;
    @ColumnInfo(name = "state_ex")
    private String StateEx;
    /**
     * The ignored fields are not stored, so they are lost when an entity is saved and read back,
     * because reads build a new object from columns only.
     */
    @Ignore
    private String EBusinessID;
    @Ignore
    private boolean Success;
    @Ignore
    private String Reason;
    /**
     * Stored as a single text column; the field shares its name with its element type.
     */
    @ColumnInfo(name = "traces_list")
    private List<Traces> Traces;
    @Ignore
    private boolean delete;
    @ColumnInfo(name = "goods_name")
    private String goodsName;
    @ColumnInfo(name = "channel")
    private int channel;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public String getShipperName() {
        return ShipperName;
    }

    public void setShipperName(String ShipperName) {
        this.ShipperName = ShipperName;
    }

    /**
     * 物流状态: 1-已揽件,2-运输中,3-已签收,4-问题件
     */
    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getStateEx() {
        return StateEx;
    }

    public void setStateEx(String StateEx) {
        this.StateEx = StateEx;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public List<Traces> getTraces() {
        return Traces;
    }

    public void setTraces(List<Traces> Traces) {
        this.Traces = Traces;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public int getItemType() {
        // TextUtils.isEmpty treats null and zero length alike. Example: goodsName "shoes" gives
        // GOODS, and null gives NORMAL.
        return TextUtils.isEmpty(getGoodsName()) ? NORMAL : GOODS;
    }

    @Ignore
    public String getSection(){
        // Labels the record by its current state code through getStateDesc.
        return getStateDesc(getState());
    }

    public String getStateDesc(String state){
        // The default label covers any code other than "1" to "4"; a string switch compares with
        // equals, so "01" falls through to the default.
        String states = "无轨迹";
        switch (state){
            case "1":
                states = "已揽件";
                break;
            case "2":
                states="运输中";
                break;
            case "3":
                states="已签收";
                break;
            case "4":
                states="问题件";
                break;
            default:
                break;
        }
        return states;
    }

    /**
     * Groups items in first-seen order, comparing each item only with the first member of each
     * group, and adds it to the earliest group that compares equal. Example: states 3, 1, 3, 2
     * with a comparator on state give [[3,3],[1],[2]]. The cost is items times groups comparisons,
     * and an empty collection gives an empty list.
     */
    public static <T> List<List<T>> divider(Collection<T> items, Comparator<? super T> comparator) {
        List<List<T>> groups = new ArrayList<List<T>>();
        for (T item : items) {
            boolean found = false;
            for (int i = 0; i < groups.size(); i++) {
                if (comparator.compare(item, groups.get(i).get(0)) == 0) {
                    groups.get(i).add(item);
                    found = true;
                    break;
                }
            }
            if (!found) {
                List<T> g = new ArrayList<T>();
                groups.add(g);
                g.add(item);
            }
        }
        return groups;
    }
}
