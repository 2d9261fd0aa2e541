/*
 * Serializable holder of an exchange code and a short name, with plain getters and setters;
 * toString prints both fields, which stay null until set.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 文交所（数据中心每页一个），放在 Fragment 参数里传递
 */
public class ExchangeEntity implements Serializable {

    /**
     * Explicit serialization id, checked when a serialized instance is read back.
     */
    private static final long serialVersionUID = 1L;

    private String code;// 交易所代码，请求时作为 ecode
    private String appShortName;// 交易所简称，作为页签标题

    public ExchangeEntity() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppShortName() {
        return appShortName;
    }

    public void setAppShortName(String appShortName) {
        this.appShortName = appShortName;
    }

    @Override
    public String toString() {
        return "ExchangeEntity [code=" + code + ", appShortName=" + appShortName + "]";
    }
}
