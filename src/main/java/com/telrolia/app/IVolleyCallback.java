/*
 * Declares the three callbacks a Volley request reports to: ready, a string result, or a
 * VolleyError.
 */
package com.telrolia.app;

import com.android.volley.VolleyError;

public interface IVolleyCallback {

    public void onReady(VolleyRequest request);

    public void onPost(VolleyRequest request, String result);

    public void onError(VolleyRequest request, VolleyError error);
}
