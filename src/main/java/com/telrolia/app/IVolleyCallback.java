package com.telrolia.app;

import com.android.volley.VolleyError;

/**
 * Hooks before a VolleyRequest is sent, on its response body, and on failure.
 */
public interface IVolleyCallback {

    public void onReady(VolleyRequest req);

    public void onPost(VolleyRequest post, String result);

    public void onError(VolleyRequest post, VolleyError error);
}
