/*
 * Inflates the subclass layout, finds a shared header bar inside it and hands off to subclass
 * hooks. onCreate runs getLayoutResId, setContentView, the header lookups, then findViews and
 * setListener, so both hooks can already use the header fields. Title changes go through a Handler
 * message. A click on the header's left image reaches onLeftImageViewClick. Pause and resume are
 * forwarded to JPush and Umeng analytics.
 */
package com.telrolia.app.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;

public abstract class BaseToolbarActivity extends VolleyActivity implements View.OnClickListener {
    public Toolbar mToolbar;
    public View mHeadView;
    public Toolbar mCustomToolbar;
    public TextView mCustomToolbarText;
    public ImageView mHeadLeftView;
    public TextView mHeadText;
    public TextView mHeadRightText;
    public ImageView mHeadRightImageView;
    public TextView mHeadRightText_two;
    public Context mContext;

    public abstract void setListener();

    public abstract void findViews();

    /**
     * A negative value skips setContentView and every header lookup, leaving the header fields
     * null, and findViews and setListener are then not called.
     */
    public abstract int getLayoutResId();

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mHeadLeftView) {
                onLeftImageViewClick(v);
            }
        }
    };

    protected void onLeftImageViewClick(View v) {

    }

    public ImageView getLeftImageView() {
        return mHeadLeftView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int layoutResId = getLayoutResId();
        if (layoutResId >= 0) {
            setContentView(layoutResId);
            // The layout must contain a view with id toolbar_head; without it mHeadView is null
            // and the next lookup throws a NullPointerException.
            mHeadView = findViewById(R.id.toolbar_head);//获取自定义标题布局
            mHeadText = (TextView) mHeadView.findViewById(R.id.head_view_textView);//获取标题文字
            mHeadRightText = (TextView) mHeadView.findViewById(R.id.right_textView);
            mHeadLeftView = (ImageView) mHeadView.findViewById(R.id.head_view_imageView);
            mHeadRightImageView = (ImageView) mHeadView.findViewById(R.id.right_imageView);
            mHeadRightText_two = (TextView) mHeadView.findViewById(R.id.right_textView_two);
            mHeadLeftView.setOnClickListener(mClickListener);

            findViews();
            setListener();
        }
    }

    @Deprecated
    public void displayHomeAsUp(int resId) {
        Toolbar toolbar = (Toolbar) findViewById(resId);
        displayHomeAsUp(toolbar);
    }

    @Deprecated
    public void displayHomeAsUp(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public Toolbar getToolbar() {
        return mCustomToolbar;
    }

    /**
     * Bound to the thread that creates the activity. Only what 1 is handled, where obj is an array
     * of the target TextView and the new text.
     */
    private Handler mTitleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object[] objs = (Object[]) msg.obj;
                    TextView headText = (TextView) objs[0];
                    CharSequence title = (CharSequence) objs[1];
                    headText.setText(title);
                    break;
            }
        }
    };

    /**
     * The text is posted, not set, so it changes on a later message loop pass: getOriginalTitle
     * called right after still returns the old title. Does nothing when the header was not loaded.
     */
    public void setHeadViewTitle(CharSequence title) {
        if (mHeadText != null) {
            Message msg = mTitleHandler.obtainMessage(1, new Object[]{mHeadText, title});
            mTitleHandler.sendMessage(msg);
        }
    }

    public TextView getmHeadRightText() {
        return mHeadRightText;
    }

    public ImageView getmHeadRightImageView() {
        return mHeadRightImageView;
    }

    public String getOriginalTitle() {
        return mHeadText != null ? mHeadText.getText().toString() : null;
    }

    /**
     * Empty, so a title given by resource id is dropped; the header title changes through
     * setHeadViewTitle instead.
     */
    @Override
    @Deprecated
    public void setTitle(int resId) {
    }

    @Deprecated
    public void setNavigationIcon(int resId) {
        mCustomToolbar.setNavigationIcon(resId);
    }

    public void setLeftImageResource(int resId) {
        mHeadLeftView.setImageResource(resId);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * super runs first, then JPush and Umeng are told the screen paused; onResume mirrors this as
     * the matching pair.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
}
