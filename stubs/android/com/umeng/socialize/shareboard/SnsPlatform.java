// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize.shareboard;

/** One entry of the share board. */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    @Override
    public String toString() {
        return mKeyword;
    }
}
