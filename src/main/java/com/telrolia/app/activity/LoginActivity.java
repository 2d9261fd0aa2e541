/*
 * Login screen: both fields must be filled before YbkApi.login is sent with the phone and
 * password, and a reply with code 10000 stores the user through Contants.saveUser, posts callTag
 * on the Login_Event tag and closes the screen. Any other reply shows the server's message or a
 * fallback, and no reply shows a network error, all leaving the screen open. The register and
 * password-reset screens are opened with the same callTag so it can be carried through them. The
 * field views are assigned only in findViews, so onCreate relies on super.onCreate having already
 * run findViews before it touches mPhoneEdit.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.entity.Response.LoginResponse;
import com.telrolia.app.protocol.YbkApi;
import com.telrolia.app.utils.CommonUtil;
import com.telrolia.app.utils.EventBusConfig;
import com.telrolia.app.utils.PrefsUtils;
import com.telrolia.app.utils.TagUtil;

import org.simple.eventbus.EventBus;

/**
 * 登录页面. The caller's "callTag" extra is posted back with the Login_Event tag after a
 * successful login, so the waiting screen can carry on; "phone" (after register or password reset)
 * pre-fills the phone field.
 */
public class LoginActivity extends BaseToolbarActivity {

    private static final String TAG = TagUtil.getTag(LoginActivity.class);

    /**
     * Bound to this activity; the login request is executed through it.
     */
    private AQuery aq;

    /**
     * Null when the caller passed no extra; it is posted exactly as received.
     */
    private String callTag;

    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private ImageView mEyesImage;
    private Button mLoginButton;
    private TextView mRegisterText;
    private TextView mRegetPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadViewTitle("登录");
        // The back arrow closes the screen without posting any event, so a waiting screen gets no
        // Login_Event.
        mHeadLeftView.setImageResource(R.drawable.icon_back_default);
        mHeadLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aq = new AQuery(this);
        callTag = getIntent().getStringExtra("callTag");
        String phone = getIntent().getStringExtra("phone");
        // Both a missing extra and an empty string leave the phone field as the layout set it.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEdit.setText(phone);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void findViews() {
        mPhoneEdit = (EditText) findViewById(R.id.login_phone_number);
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mEyesImage = (ImageView) findViewById(R.id.eyes);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mRegisterText = (TextView) findViewById(R.id.login_register_textview);
        mRegetPasswordText = (TextView) findViewById(R.id.login_reget_password_textview);
    }

    @Override
    public void setListener() {
        // All four views route to this activity's onClick, which tells them apart by view id.
        mLoginButton.setOnClickListener(this);
        mEyesImage.setOnClickListener(this);
        mRegisterText.setOnClickListener(this);
        mRegetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_button) {
            login();
        } else if (v.getId() == R.id.eyes) {
            // Same toggle as the register and password screens: the visible-password variation bit
            // tells which state the field is in.
            if ((mPasswordEdit.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                // The whole bit pattern is compared because the two variations share a bit:
                // CLASS_TEXT|VARIATION_PASSWORD is 0x81, and 0x81 & 0x90 gives 0x80, not 0x90, so
                // a hidden password switches to visible.
                mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEyesImage.setImageResource(R.drawable.icon_login_eyeopen);
            } else {
                mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEyesImage.setImageResource(R.drawable.icon_login_eyeclose);
            }
        } else if (v.getId() == R.id.login_register_textview) {
            // The login screen stays open: the last register step comes back to it with CLEAR_TOP
            // and the new phone number.
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("callTag", callTag);
            startActivity(intent);
        } else if (v.getId() == R.id.login_reget_password_textview) {
            // callTag is passed on so the waiting screen can still be answered once the password
            // has been reset.
            Intent intent = new Intent(LoginActivity.this, RegetPasswordActivity.class);
            intent.putExtra("callTag", callTag);
            startActivity(intent);
        }
    }

    /**
     * The text is not trimmed, so a field holding only spaces passes the empty check and is sent
     * as it is.
     */
    private void login() {
        CharSequence phoneText = mPhoneEdit.getText();
        if (TextUtils.isEmpty(phoneText)) {
            CommonUtil.toast("请输入手机号码！");
            return;
        }

        CharSequence passwordText = mPasswordEdit.getText();
        if (TextUtils.isEmpty(passwordText)) {
            CommonUtil.toast("请输入密码！");
            return;
        }

        YbkApi.login(phoneText.toString(), passwordText.toString()).callback(new AjaxCallback<LoginResponse>() {

            @Override
            public void callback(String url, LoginResponse object, AjaxStatus status) {
                // object is null when no usable reply was read, which is reported as a network
                // failure.
                if (object != null) {
                    // 10000 is the success code, and resultObject is read without a null check on
                    // that path.
                    if (object.code == 10000) {
                        Contants.saveUser(mContext, object.resultObject.userId, object.resultObject.nickName);
                        PrefsUtils.putBoolean(mContext, PrefsUtils.KEY_AUTO_LOGIN, true);
                        // Subscribers of Login_Event match the tag their own screen passed in.
                        EventBus.getDefault().post(callTag, EventBusConfig.Login_Event);
                        finish();
                    } else {
                        // A null or empty server message falls back to the generic failure text.
                        CommonUtil.toast(!TextUtils.isEmpty(object.message) ? object.message : "登录失败！");
                    }
                } else {
                    CommonUtil.toast("网络连接失败，请重试！");
                }
            }
        }).execute(aq);
    }
}
