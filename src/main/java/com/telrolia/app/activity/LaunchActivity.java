/*
 * Splash screen that reports device and app details to the server, then opens the main activity
 * after one second and closes itself. The startup POST is sent before the delay starts, and the
 * back key is ignored while the screen waits.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.utils.AppUtils;
import com.telrolia.app.utils.DeviceUtil;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 * 
 */
public class LaunchActivity extends BaseToolbarActivity {

    private ImageView launch_imageview;
    private final String Url_AppStartup = "appStartup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout is inflated so the splash hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);

        // The report is sent first and does not wait on the timer below.
        sendAppStartup();

        findViews();
        setListener();

        MobclickAgent.enableEncrypt(true);

        new Thread() {
            @Override
            public void run() {
                // 延迟一秒钟进入主页面
                Timer timer = new Timer();
                // The task runs on the Timer's own thread 1000 ms later, starting the main
                // activity and finishing this one.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(LaunchActivity.this, AppMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            }
        }.start();
    }

    @Override
    public int getLayoutResId() {
        // Returns -1 as the layout id; onCreate calls setContentView itself.
        return -1;
    }

    @Override
    public void findViews() {
        launch_imageview = (ImageView) findViewById(R.id.launch_imageview);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    public void sendAppStartup() {
        String devId = DeviceUtil.getPhoneImei(this);
        String brand = Build.MANUFACTURER;
        String sysInfo = "android";
        String cAppVersion = AppUtils.getAppVersion(this);
        String sysVersion = Build.VERSION.RELEASE;
        String userId = Contants.getUserId();
        // A missing user id is sent as an empty string rather than null.
        if (userId==null)
            userId = "";
        String channel = AppUtils.getUmengChannel(this);
        
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("devId", devId);
        params.put("brand", brand);
        params.put("sysInfo", sysInfo);
        params.put("cAppVersion", cAppVersion);
        params.put("sysVersion", sysVersion);
        params.put("userId", userId);
        params.put("channel", channel);
        params.put("inviteCode", channel);     //邀请码默认填写渠道号
        Log.i("LaunchActivity", "@@ params="+params);
        
        // Tagged Url_AppStartup, with this activity as the callback for the reply.
        requestPostHttp(Request.Method.POST, Urls.getUrl_AppStartup(), Url_AppStartup, params, LaunchActivity.this, false);
    }
}
