/*
 * Serializable bean for one quote row: code, name, current price and change, all held as strings
 * with getters and setters, plus a toString that prints the four.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 盘面实时行情中的单品种信息（RealtimeEntity.realtiemSingleArray 的一行）
 */
public class RealtiemSingleEntity implements Serializable {

    /**
     * Explicit serialization id, checked when a serialized instance is read back.
     */
    private static final long serialVersionUID = 1L;

    private String code;// 品种代码
    private String fullname;// 品种名称
    /**
     * Price and change are kept as text, so any arithmetic or sorting on them has to parse them
     * first.
     */
    private String curPrice;// 当前价
    private String currentGains;// 涨跌幅

    public RealtiemSingleEntity() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public String getCurrentGains() {
        return currentGains;
    }

    public void setCurrentGains(String currentGains) {
        this.currentGains = currentGains;
    }

    @Override
    public String toString() {
        return "RealtiemSingleEntity [code=" + code + ", fullname=" + fullname + ", curPrice=" + curPrice
                + ", currentGains=" + currentGains + "]";
    }
}
