/*
 * One tracking event with its time and place, serializable so it can travel inside an Intent
 * extra.
 */
package com.velmedex.express.model.entity;

import java.io.Serializable;

/**
 * 物流轨迹
 */
public class Traces implements Serializable {

    private String AcceptTime;
    private String AcceptStation;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}
