package com.telrolia.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.ExchangeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;
import com.telrolia.app.entity.TodayNewTopEntity;

import java.util.ArrayList;

/**
 * Holds the application instance, the shared Volley queue and the lists the main screen fetches
 * for other screens. At start it sets up the image loader, the stored server host and the
 * logged-in user.
 */
public class YBK58Application extends Application {
    /**
     * Set in onCreate; static helpers use it as their context, so they work only after that.
     */
    public static YBK58Application mApplication;

    private static RequestQueue mRequestQueue;

    /**
     * Exchange heads for the notice screens; null until the main screen's request succeeds.
     */
    public static ArrayList<NoticeHeaderEntity> mNoticeHeaderArray;

    /**
     * Headline tab names; null until the main screen's request succeeds.
     */
    public static ArrayList<TodayNewTopEntity> mTodayNewTopEntities;

    /**
     * Exchange list for the data centre; null until the main screen's request succeeds.
     */
    public static ArrayList<ExchangeEntity> mExchangeEntityList;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // The queue is built lazily on the first getRequestQueue call.
        mRequestQueue = null;
        // Must run before any view loads a picture; BannerView and the adapters use this shared
        // loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Host and user are read before any screen starts, so the first requests and the Contants
        // getters already see them.
        Urls.initServerHost(this);
        Contants.initUser(this);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mApplication);
        }
        return mRequestQueue;
    }
}
