/*
 * Shows the personal center: a header with a back button, the login name or a login link, the app
 * version, and about, share, feedback, logout and customer-service entries. init binds all of
 * these from the current Contants user state and is re-run in onCreate, onPostResume, after logout
 * and after every activity result, so the screen follows login changes. The activity is registered
 * with EventBus from onCreate to onDestroy so a "Login_Event" carrying CallTag can update the
 * name. Results are also forwarded to the last created share object, and Umeng analytics is told
 * of each resume and pause.
 */
package com.telrolia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.config.Urls;
import com.telrolia.app.h5.SimpleAdActivity;
import com.telrolia.app.utils.AppUtils;
import com.telrolia.app.utils.EcUserHelper;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;
import com.telrolia.app.utils.UmengShare;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** 个人中心页面 */
public class PersonalActivity extends Activity {
    private static final String TAG = TagUtil.getTag(PersonalActivity.class);

    /**
     * Passed to LoginActivity as the "callTag" extra and compared in onLoginEvent, so only login
     * events that carry this tag update this screen.
     */
    private static final String CallTag = "PersonalActivity_Login";

    private AQuery aq;

    private UmengShare mUmengShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Paired with the unregister in onDestroy so onLoginEvent is only delivered while this
        // activity exists.
        EventBus
                .getDefault().register(this);
        aq = new AQuery(this);
        init();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-running init on every resume refreshes the name and logout button after returning
        // from LoginActivity or any other screen.
        init();
    }

    /**
     * Each run rebinds every view from the current state; the click handlers it sets replace the
     * ones from earlier runs rather than adding to them.
     */
    private void init() {
        new HeaderUtils(aq, "个人中心").setLeftImage(R.drawable.header_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        String userId = Contants.getUserId();
        // An empty user id means logged out: the name becomes a login link and the logout button
        // is hidden; invisible still keeps its layout space.
        if (TextUtils.isEmpty(userId)) {
            aq.id(R.id.name_textView).text("登录").clickable(true).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到登陆
                    Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
                    intent.putExtra("callTag", CallTag);
                    startActivity(intent);
                }
            });
            aq.id(R.id.logout_btn).invisible();
        } else {
            aq.id(R.id.name_textView).text(
                    Contants.getUserNick()).clickable(false);
            aq.id(R.id.logout_btn).visible();
        }

        // The version gets a "V" prefix, for example "2.1" is shown as "V2.1".
        aq.id(R.id.app_version_value).text("V" + AppUtils.getAppVersion(this));
        // 跳转到关于
        aq.id(R.id.usercenter_about_txt).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleAdActivity.start(PersonalActivity.this, Urls.getPersonal(), "关于");
            }
        });
        // 分享应用 跳转三方分享
        aq.id(R.id.usercenter_share_txt).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new share object is built on each tap and kept in the field so
                // onActivityResult can hand results to the most recent one.
                mUmengShare = new UmengShare(PersonalActivity.this,
                        "邮币卡我发客户端下载", Urls.getPersonalONE(), "专业让投资更简单");
                mUmengShare.setImage(R.drawable.ic_launcher);
                mUmengShare.showPopup();
            }
        });
        // 意见反馈
        aq.id(R.id.usercenter_sugesst_txt).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, UserSuggestionActivity.class);
                startActivity(intent);
            }
        });

        aq.id(R.id.logout_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read again at click time, since login state may have changed
                // since init last ran.
                String userId2 = Contants.getUserId();
                if (TextUtils.isEmpty(userId2)) {
                    Toast.makeText(PersonalActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
                } else {
                    // The user is cleared first so that the init call below already sees the
                    // logged-out state; push is then stopped and its alias and tags cleared.
                    Contants.delUser();
                    JPushInterface.stopPush(getApplicationContext());
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, null);
                    init();
                    Toast.makeText(PersonalActivity.this, "成功退出", Toast.LENGTH_SHORT).show();
                    EcUserHelper.saveEcUser();
                }
            }
        });

        aq.id(R.id.usercenter_custom_service_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a direct call can throw, for example without the call permission or
                // without an app to handle it; the exception is only printed and nothing is shown
                // to the user.
                try {
                    Uri uri = Uri.parse("tel:4000000000");
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Called by EventBus for posts tagged "Login_Event"; the posted string identifies which screen
     * started the login.
     */
    @Subscriber(tag = "Login_Event")
    private void onLoginEvent(String tag) {
        if (CallTag.equals(tag)) {
            aq.id(R.id.name_textView).text(Contants.getUserNick()).clickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // init runs for every result, whatever the request or result code, before the share object
        // gets its turn.
        init();
        // 分享定义
        if (mUmengShare != null) {
            mUmengShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs this resume call paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
