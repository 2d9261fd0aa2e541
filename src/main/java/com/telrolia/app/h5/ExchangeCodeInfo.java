/*
 * Item details a page sends when adding a favourite: exchange code, item code and full name, held
 * as public fields.
 */
package com.telrolia.app.h5;

/**
 * 页面增加收藏时传来的品种信息
 */
public class ExchangeCodeInfo {

    public String exchangeCode;
    public String code;
    public String fullname;

    @Override
    public String toString() {
        return "ExchangeCodeInfo [exchangeCode=" + exchangeCode + ", code=" + code + ", fullname=" + fullname + "]";
    }
}
