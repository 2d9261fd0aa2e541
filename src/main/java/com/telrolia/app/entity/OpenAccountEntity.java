/*
 * Bean with three strings: the exchange name, the logo address and the account-opening page
 * address. Each has a getter and setter, nothing is checked or converted, and all three start
 * null.
 */
package com.telrolia.app.entity;

/**
 * 在线开户：文交所名称、Logo 及开户页面地址
 */
public class OpenAccountEntity {

    private String ename;// 文交所名称
    private String logoUrl;// 文交所 Logo 地址
    private String openAccountUrl;// 开户页面地址

    public OpenAccountEntity() {
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getOpenAccountUrl() {
        return openAccountUrl;
    }

    public void setOpenAccountUrl(String openAccountUrl) {
        this.openAccountUrl = openAccountUrl;
    }
}
