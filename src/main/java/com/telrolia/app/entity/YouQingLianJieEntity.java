/*
 * Bean pairing a display name with a link address, each through a getter and setter; both stay
 * null until set.
 */
package com.telrolia.app.entity;

/**
 * 友情链接：名称及地址
 */
public class YouQingLianJieEntity {

    private String ename;// 名称
    private String url;// 链接地址

    public YouQingLianJieEntity() {
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
