package com.telrolia.app.protocol;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.telrolia.app.config.Urls;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AQuery request builder: set the method, the path under getRootUrl(), headers, form parameters
 * and a callback, then execute. A JSON reply is turned into T with fastjson (a String type gets
 * the body as is); on any failure the callback gets null together with the status.
 */
public class BaseProtocol<T> {

    private static final Transformer JSON_TRANSFORMER = new Transformer() {
        @Override
        public <K> K transform(String url, Class<K> type, String encoding, byte[] data, AjaxStatus status) {
            try {
                return JSON.parseObject(new String(data, encoding), type);
            } catch (Exception e) {
                return null;
            }
        }
    };

    private Class<T> mModelClass;
    private int mMethod = AQuery.METHOD_POST;
    private String mUrl;
    private Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private Map<String, Object> mParams = new LinkedHashMap<String, Object>();
    private AjaxCallback<T> mCallback;

    /**
     * The bit flags are accepted for callers that pass them; no flag changes the request.
     */
    public BaseProtocol(Class<T> modelClass, int... bitflags) {
        mModelClass = modelClass;
    }

    /**
     * AQuery.METHOD_* value; POST unless set.
     */
    public BaseProtocol<T> method(int method) {
        mMethod = method;
        return this;
    }

    /**
     * Path appended to getRootUrl().
     */
    public BaseProtocol<T> url(String url) {
        mUrl = url;
        return this;
    }

    public BaseProtocol<T> headers(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    /**
     * Form parameters as name, value, name, value...
     */
    public BaseProtocol<T> params(String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            mParams.put(keyValues[i], keyValues[i + 1]);
        }
        return this;
    }

    public String getRootUrl() {
        return Urls.host();
    }

    public BaseProtocol<T> callback(AjaxCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Sends the request; the callback runs on the main thread.
     */
    public void execute(AQuery aq) {
        mCallback.url(getRootUrl() + mUrl).type(mModelClass).method(mMethod).params(mParams)
                .transformer(JSON_TRANSFORMER);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            mCallback.header(header.getKey(), header.getValue());
        }
        aq.ajax(mCallback);
    }
}
