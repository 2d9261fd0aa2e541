/*
 * Shows a grid of TopEntity rows fetched by a POST to Urls.getAllExchangeInfo() and refetches them
 * after a delay the server supplies. onRefresh sends the request tagged REQUEST_POST_ALL_EXCHANG;
 * onPost parses the reply and, on a code of 10000, builds a new adapter for the grid and arms a
 * one-shot Timer with the reply's dataInterval. When the Timer fires, it sends the request again
 * and posts message 1 so the handler calls notifyDataSetChanged on its own thread. setTime lets a
 * caller switch mAutoRefer and arm or cancel the Timer directly. mBackAdapter, mTimer, mAutoRefer
 * and datalnterval are shared by the reply path, the Timer task and setTime.
 */
package com.telrolia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.BacklogFragmentAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.TopEntity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BacklogFragment extends BaseFragment {

    private BacklogFragmentAdapter mBackAdapter;
    private GridView mGridView;
    /**
     * Delay in milliseconds read from the reply's dataInterval key; each parsed reply overwrites
     * it before it is passed to startAutoReferTop.
     */
    int datalnterval;
    /**
     * True by default, so the first successful reply arms a refresh; only setTime changes it, and
     * later replies read it.
     */
    private boolean mAutoRefer = true;
    /** The one pending refresh; each arm or stopAutoReferTop cancels the one before. */
    private Timer mTimer;

    /**
     * Request tags; onPost compares the reply's tag against them to choose which branch handles
     * it.
     */
    private static String REQUEST_POST_ALL_EXCHANG = "postExchangeInfoList";
    private static String REQUEST_POST_RE_ALL_EXCHAGE = "postReferExchangeInfoList";
    private ProgressBar open_account_progressbar;
    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment; the Timer thread reaches the adapter only through it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is sent only by the Timer task. The null check covers a Timer armed
                // through setTime before any reply has built an adapter.
                case 1:
                    try {
                        if (mBackAdapter != null) {
                            Log.i("BacklogFragment===215018=====>", "时时行情界面更新");
                            mBackAdapter.notifyDataSetChanged();
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onRefresh() {
        // A full fetch under the main tag, so its reply rebuilds the adapter rather than updating
        // the existing one.
        getExchangeInfoList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_backlog_fragment_segmentcontrol;
    }

    @Override
    public void findViews() {
        mGridView = (GridView) mRootView.findViewById(R.id.grid_status);
        open_account_progressbar = (ProgressBar) mRootView.findViewById(R.id.open_account_progressbar);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {

    }


    private void getExchangeInfoList() {
        // Sent with no parameters; the tag routes the reply to the branch that builds a new
        // adapter and rearms the Timer.
        requestHttpPost(Request.Method.POST, Urls.getAllExchangeInfo(),
                REQUEST_POST_ALL_EXCHANG, null, this, false);
    }

    private void getReferExchangeInfoList() {
        requestHttpPost(Request.Method.POST, Urls.getAllExchangeInfo(),
                REQUEST_POST_RE_ALL_EXCHAGE, null, this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        if (REQUEST_POST_ALL_EXCHANG.equals(request.getRequestTag())) {
            try {
                Log.i("215018======result==","===="+ ">" + result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    //时间
                    datalnterval = jsonObject.getInteger("dataInterval");
                    //行情是否出问题
                    int code = jsonObject.getInteger("code");
                    Log.i("215018===2===>","datalnterval======>" + datalnterval);
                    // For any other code, the grid is left as it was and no Timer is armed, so the
                    // refresh chain ends there.
                    if (code ==10000) {
                        JSONArray array = jsonObject.getJSONArray("resultList");
                        ArrayList<TopEntity> list = (ArrayList<TopEntity>) JSON.parseArray(array.toString(), TopEntity.class);
                        Log.e("BacklogFragment","onPost = " + list.toString());
                        // A new adapter is made on every success, and mBackAdapter is repointed,
                        // so later handler messages notify the newest one.
                        mBackAdapter = new BacklogFragmentAdapter(getContext(),list);
                        mGridView.setAdapter(mBackAdapter);
                        mGridView.setVisibility(View.VISIBLE);
                        // Each successful reply arms the next one-shot timer in place of any
                        // pending one, so the refresh keeps going as long as mAutoRefer stays
                        // true and replies keep succeeding.
                        startAutoReferTop(datalnterval, mAutoRefer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    open_account_progressbar.setVisibility(View.GONE);
                    showToast(R.string.response_json_invalid);
                } finally {
                    // The bar is hidden on every path, success or exception.
                    open_account_progressbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        }

        // This branch swaps the rows into the existing adapter and does not arm the Timer; its
        // parse errors are only logged.
        if (REQUEST_POST_RE_ALL_EXCHAGE.equals(request.getRequestTag())) {
            try {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    //时间
                    datalnterval = jsonObject.getInteger("dataInterval");
                    Log.i("215018===3===>","datalnterval" + datalnterval);
                    //行情是否出问题
                    int code = jsonObject.getInteger("code");
                    if (code ==10000) {
                        JSONArray array = jsonObject.getJSONArray("resultList");
                        ArrayList<TopEntity> list = (ArrayList<TopEntity>) JSON.parseArray(array.toString(), TopEntity.class);
                        mBackAdapter.setTopEntity(list);
                        mBackAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        }


    }

    /**
     * delay is the time in milliseconds before a single refresh; Timer.schedule with a delay runs
     * once, not repeatedly, and a negative value throws. The refresh pending before is cancelled,
     * so only one chain of refreshes runs.
     */
    private void startAutoReferTop(final int delay, final boolean autoRefer) {
        Log.i("BacklogFragment===》215018=======刷新的设置时间======>","======》" + delay);
        stopAutoReferTop();
        // With autoRefer false, the cancel above is all that happens, which stops the chain.
        if (autoRefer) {
            // The Timer is made here, where stopAutoReferTop runs; the request and message are
            // sent from the Timer's own thread.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                public void run() {
                   // Runs on the Timer's thread. The message is posted right after the request
                   // goes out, so it redraws the current rows; the reply later rebuilds the
                   // adapter. For example, with dataInterval 3000, a reply at time t fires the
                   // task at t+3000, and the next reply arms another 3000 ms from its arrival.
                   getExchangeInfoList();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }, delay);
        }
    }

    /**
     * mTimer is not cleared, so a later call cancels the same Timer again; calling Timer.cancel
     * more than once has no further effect.
     */
    public void stopAutoReferTop(){
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void setTime(int time, boolean autoRefer) {
        super.setTime(time, autoRefer);
        // The flag is stored for replies that come later, and the Timer is also armed now. For
        // example, setTime(5000, false) cancels any pending refresh and keeps later replies from
        // arming one.
        this.mAutoRefer = autoRefer;
        startAutoReferTop(time,autoRefer);
    }
}
