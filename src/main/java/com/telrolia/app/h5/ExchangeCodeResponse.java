package com.telrolia.app.h5;

/**
 * {
 * "success": true,
 * "msg": "",
 * "data": {
 * "exchangeCode": "a",
 * "code": "1"
 * }
 * }
 */
public class ExchangeCodeResponse extends Response {

    /**
     * Echoes the exchange code and code just added or removed back to the page.
     */
    public ExchangeCode data;

    public ExchangeCodeResponse(String exchangeCode, String code) {
        data = new ExchangeCode(exchangeCode, code);
    }
}
