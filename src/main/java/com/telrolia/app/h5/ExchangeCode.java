/*
 * Holds one favourite as an exchange code and an item code in public fields, with getters for
 * both. The no-argument constructor leaves both fields null.
 */
package com.telrolia.app.h5;

/**
 * 收藏的一个品种：文交所代码和品种代码
 */
public class ExchangeCode {

    public String exchangeCode;
    public String code;

    public ExchangeCode() {
    }

    public ExchangeCode(String exchangeCode, String code) {
        this.exchangeCode = exchangeCode;
        this.code = code;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ExchangeCode [exchangeCode=" + exchangeCode + ", code=" + code + "]";
    }
}
