// Stand-in for Umeng update (com.umeng.update): a plain stand-in that always answers "no update".
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
