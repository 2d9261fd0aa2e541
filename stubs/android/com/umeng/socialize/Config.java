// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize;

/** Global share settings. */
public class Config {
    public static boolean OpenEditor = true;
    public static boolean IsToastTip = true;
}
