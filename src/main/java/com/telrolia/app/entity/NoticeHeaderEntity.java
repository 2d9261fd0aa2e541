/*
 * Serializable pair of an exchange name and an exchange code, with getters, setters and a toString
 * that prints both.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 公告页签：文交所名称及代码
 */
public class NoticeHeaderEntity implements Serializable {

    /**
     * Explicit serialization id, checked when a serialized instance is read back.
     */
    private static final long serialVersionUID = 1L;

    private String ename;// 文交所名称
    private String ecode;// 文交所代码

    public NoticeHeaderEntity() {
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    @Override
    public String toString() {
        return "NoticeHeaderEntity [ename=" + ename + ", ecode=" + ecode + "]";
    }
}
