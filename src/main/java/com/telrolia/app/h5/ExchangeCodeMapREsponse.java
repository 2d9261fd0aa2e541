/*
 * Reply carrying a map from exchange code to its list of codes, as in the sample below.
 */
package com.telrolia.app.h5;

import java.util.HashMap;
import java.util.Map;

/**
 * {
 * "success": true,
 * "msg": "",
 * "data": {
 * "a": ["1", "2"],
 * "b": ["1", "2"],
 * "c": ["1", "2"]
 * }
 * }
 */
public class ExchangeCodeMapREsponse extends Response {

    public Map<String, String[]> data;

    /**
     * data stays null until the first addMap, which creates the map; a repeated key replaces the
     * earlier array.
     */
    public void addMap(String exchangeCode, String[] code) {
        if (data == null) {
            data = new HashMap<String, String[]>();
        }
        data.put(exchangeCode, code);
    }
}
