package com.telrolia.app.utils;

import android.widget.Toast;

import com.telrolia.app.YBK58Application;

public class CommonUtil {

    /**
     * Short toast on the application context, so it needs no screen.
     */
    public static void toast(String text) {
        Toast.makeText(YBK58Application.mApplication, text, Toast.LENGTH_SHORT).show();
    }
}
