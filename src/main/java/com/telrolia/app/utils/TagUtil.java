/*
 * Builds log tags as "Ybk58." plus the class's simple name, e.g. "Ybk58.UmengShare".
 */
package com.telrolia.app.utils;

public class TagUtil {
    public static String getTag(Class clazz) {
        return "Ybk58." + clazz.getSimpleName();
    }
}
