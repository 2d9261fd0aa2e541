// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize.utils;

/** The SDK's log switch. */
public class Log {
    public static boolean LOG = false;
}
