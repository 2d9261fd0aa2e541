package com.telrolia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientTime {

    /**
     * The device's current time, for example "2017-03-15 14:02:09".
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
