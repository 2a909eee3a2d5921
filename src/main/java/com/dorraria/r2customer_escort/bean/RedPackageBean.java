/*
 * Holds one redpack record as seven Strings with plain getters and setters; amounts, quota, state
 * and end time are kept as raw text with no validation or conversion.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;

/**
 * Serializable with the computed default version, so changing its fields changes the stream format
 * that earlier serialized copies were written with.
 */
public class RedPackageBean implements Serializable {

    /**
     * orderQuota and redpackAmount are Strings, so numeric comparisons need parsing first;
     * compared as text, "9" ranks above "50".
     */
    private String orderQuota;
    private String redpackAmount;
    private String redpackFromType;
    private String redpackName;
    private String redpackState;
    private String redpackType;
    /**
     * Kept as unparsed text; nothing here checks whether the end time has passed.
     */
    private String redpackValidEndtime;

    public String getOrderQuota() {
        return orderQuota;
    }

    public void setOrderQuota(String orderQuota) {
        this.orderQuota = orderQuota;
    }

    public void setRedpackAmount(String redpackAmount) {
        this.redpackAmount = redpackAmount;
    }
    public String getRedpackAmount() {
        return redpackAmount;
    }

    public void setRedpackFromType(String redpackFromType) {
        this.redpackFromType = redpackFromType;
    }
    public String getRedpackFromType() {
        return redpackFromType;
    }

    public void setRedpackName(String redpackName) {
        this.redpackName = redpackName;
    }
    public String getRedpackName() {
        return redpackName;
    }

    public void setRedpackState(String redpackState) {
        this.redpackState = redpackState;
    }
    public String getRedpackState() {
        return redpackState;
    }

    public void setRedpackType(String redpackType) {
        this.redpackType = redpackType;
    }
    public String getRedpackType() {
        return redpackType;
    }

    public void setRedpackValidEndtime(String redpackValidEndtime) {
        this.redpackValidEndtime = redpackValidEndtime;
    }
    public String getRedpackValidEndtime() {
        return redpackValidEndtime;
    }
}
