// Stand-in for the Hyphenate chat client (com.hyphenate): a plain stand-in, no chat server; it keeps what it is told.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Nothing is stored on the device, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
