/*
 * Gson target for a tracking-number recognition reply: the success flag, the reason, the queried
 * number and the list of candidate carrier codes.
 */
package com.velmedex.express.model.entity;

import java.util.List;

/**
 * 单号识别结果（RequestType 2002）
 */
public class Shippers {

    /**
     * Field names match the JSON keys exactly, capital first letter included, because Gson maps by
     * field name here.
     */
    private boolean Success;
    private String Reason;
    private String LogisticCode;
    private List<ShippersBean> Shippers;

    public boolean isSuccess() {
        return Success;
    }

    public String getReason() {
        return Reason;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public List<ShippersBean> getShippers() {
        return Shippers;
    }

    public static class ShippersBean {

        private String ShipperCode;

        public String getShipperCode() {
            return ShipperCode;
        }
    }
}
