// Stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit: a plain stand-in.
package com.hyphenate.easeui;

import java.util.HashMap;
import java.util.Map;

/** The chat screens' nickname lookup: chat username to nickname. */
public class CustomUtil {
    public static Map<String, String> UserNickNameMap = new HashMap<String, String>();

    public interface OnLoadUserInfoListener {
        void onLoadUserInfo(int count);
    }
}
