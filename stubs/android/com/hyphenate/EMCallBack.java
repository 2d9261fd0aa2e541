// Stand-in for the Hyphenate chat client (com.hyphenate): a plain stand-in, no chat server; it keeps what it is told.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
