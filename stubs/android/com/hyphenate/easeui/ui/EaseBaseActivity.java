// Stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit: a plain stand-in.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

/** Base of the chat screens. */
public class EaseBaseActivity extends FragmentActivity {
}
