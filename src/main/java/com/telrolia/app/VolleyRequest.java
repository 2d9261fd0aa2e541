package com.telrolia.app;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * String request that carries a tag and a loading-dialog flag. The body is decoded as UTF-8 and
 * handed to the listener and then to the IVolleyCallback's onPost; a failure goes to the error
 * listener and then to onError.
 */
public class VolleyRequest extends Request<String> {
    private Response.Listener<String> mListener;
    private IVolleyCallback mVolleyCallback;
    private Map<String, String> mParams;
    /**
     * Set by send before queueing; a request built directly keeps null unless setRequestTag is
     * called.
     */
    private String mRequestTag;
    private boolean mShowDialog;

    public VolleyRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, IVolleyCallback volleyCallback,
                         boolean showDialog) {
        // GET with no form parameters.
        this(Method.GET, url, null, listener, errorListener, volleyCallback, showDialog);
    }

    public VolleyRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         IVolleyCallback volleyCallback, boolean showDialog) {
        super(method, url, errorListener);
        mListener = listener;
        mVolleyCallback = volleyCallback;
        mParams = params;
        mShowDialog = showDialog;
        // Replies depend on the form parameters, which the cache key does not contain.
        setShouldCache(false);
    }

    /**
     * Sends a request with the given method and form parameters (params may be null). The tag
     * comes back with the request in callback's onPost or onError; onReady runs before the
     * request is queued.
     */
    public static void send(int method, String url, String requestTag, Map<String, String> params,
                            IVolleyCallback callback, boolean showDialog) {
        // The listeners are empty, so results reach the caller only through callback.
        VolleyRequest request = new VolleyRequest(method, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                callback, showDialog);
        request.setRequestTag(requestTag);
        // onReady returns before add, so the callback can set up its dialog before any reply can
        // be delivered. callback must not be null.
        callback.onReady(request);
        YBK58Application.getRequestQueue().add(request);
    }

    @Override
    protected Map<String, String> getParams() {
        // Null means no form body is sent.
        return mParams;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    public void setRequestTag(String requestTag) {
        mRequestTag = requestTag;
    }

    public boolean isShowDialog() {
        return mShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Always decoded as UTF-8, whatever charset the headers give.
            body = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this falls back to the platform default only in
            // theory.
            body = new String(response.data);
        }
        // The cache headers are parsed, but setShouldCache(false) keeps the reply out of the
        // cache.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Listener first, then the callback; both must be non-null.
        mListener.onResponse(response);
        mVolleyCallback.onPost(this, response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // super hands the error to the error listener before the callback sees it.
        super.deliverError(error);
        mVolleyCallback.onError(this, error);
    }
}
