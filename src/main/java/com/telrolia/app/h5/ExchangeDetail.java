/*
 * A market detail page to open, held as public fields: its address plus the exchange code, item
 * code and full name.
 */
package com.telrolia.app.h5;

/**
 * 页面要打开的行情详细页：地址、文交所代码、品种代码和品种全称
 */
public class ExchangeDetail {

    public String url;
    public String exchangeCode;
    public String code;
    public String fullname;

    @Override
    public String toString() {
        return "ExchangeDetail [url=" + url + ", exchangeCode=" + exchangeCode + ", code=" + code + ", fullname="
                + fullname + "]";
    }
}
