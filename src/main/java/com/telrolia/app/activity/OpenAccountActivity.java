/*
 * Collects account-opening rows: a fixed first row whose name is picked in
 * OpenAccountWenJiaoSuoActivity, and extra rows inflated from item_open_account and appended to
 * open_account_addview. A tap on open_account_jump starts the picker with request code 1. A tap on
 * an added row's own jump view first points new_open_account_wenjiaosuo_name at that row, then
 * starts the picker with code 2. onActivityResult reads the "name" and "ecode" extras and routes
 * the name by request code, so the shared field must point at the right row before a code 2 result
 * arrives. Rows can only be added once the first row's name is non-empty.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.base.activity.BaseToolbarActivity;

public class OpenAccountActivity extends BaseToolbarActivity {
	/**
	 * Request code 1 fills the first row; code 2 fills the added row whose picker was opened.
	 */
	private static final int REQUEST_CODE_ONE = 1;
	private static final int REQUEST_CODE_TWO = 2;
	private ScrollView scrollview;
	private LinearLayout open_account_addview;
	private TextView open_account_wenjiaosuo_name;//名称 新开户文交所name
	private TextView open_account_bank_name;//开户行银行 name
	private TextView open_account_bank_number;//银行卡号
	private TextView open_account_service_agencies;//服务机构
	private TextView open_account_details;//id说明
	private TextView open_account_delete;//删除
	/**
	 * Holds the name view of the added row whose picker was opened last, so a code 2 result lands
	 * in that row.
	 */
	private TextView new_open_account_wenjiaosuo_name;//第二个文交所名称 新开户文交所name
	private LinearLayout open_account_add;//添加

	private CheckBox checkBox;
	private TextView register_textview;
	private Button button_next;
	private LinearLayout open_account_jump;
	/**
	 * Last picked name and ecode, overwritten by every result of either request code; ecode is
	 * only logged here.
	 */
	private String name;
	private String ecode;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_open_account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题名
		setHeadViewTitle("在线开户");
		mHeadLeftView.setImageResource(R.drawable.icon_back_default);
		mHeadRightText_two.setText("添加文交所");
		mHeadRightText_two.setVisibility(View.GONE);
		mHeadLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回前一级页面
				finish();
			}
		});

	}

	@Override
	public void findViews() {
		scrollview = (ScrollView) findViewById(R.id.open_account_scrollview);
		open_account_addview = (LinearLayout) findViewById(R.id.open_account_addview);
		open_account_wenjiaosuo_name = (TextView) findViewById(R.id.open_account_wenjiaosuo_name);
		open_account_bank_name = (TextView) findViewById(R.id.open_account_bank_name);
		open_account_bank_number = (TextView) findViewById(R.id.open_account_bank_number);
		open_account_service_agencies = (TextView) findViewById(R.id.open_account_service_agencies);
		open_account_details = (TextView) findViewById(R.id.open_account_details);
		open_account_delete = (TextView) findViewById(R.id.open_account_delete);
		open_account_add = (LinearLayout) findViewById(R.id.open_account_add);
		checkBox = (CheckBox)findViewById(R.id.checkBox);
		register_textview = (TextView)findViewById(R.id.register_textview);
		button_next = (Button)findViewById(R.id.button);
		open_account_jump =  (LinearLayout) findViewById(R.id.open_account_jump);

	}

	/**
	 * Only the first row's delete, add and jump views are routed to this activity's onClick; added
	 * rows get their own anonymous listeners in init.
	 */
	@Override
	public void setListener() {
		// 删除
		open_account_delete.setOnClickListener(this);
		// 添加文交所 + 号
		open_account_add.setOnClickListener(this);
		// 选择文交所
		open_account_jump.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clears the first row's name, bank, card number and agency text, but leaves
		// open_account_details and the row itself in place.
		if (v.getId() == R.id.open_account_delete) {
			open_account_wenjiaosuo_name.setText("");
			open_account_bank_name.setText("");
			open_account_bank_number.setText("");
			open_account_service_agencies.setText("");
		} else if(v.getId() == R.id.open_account_add){
			// Trimmed so a name made only of spaces counts as empty; for example "  " becomes ""
			// and no row is added.
			String new_open_wen_jiao_suo_trim = open_account_wenjiaosuo_name.getText().toString().trim();
			if(!TextUtils.isEmpty(new_open_wen_jiao_suo_trim)){
				Log.i("215018======1==>", "--------->");
				init();
			}else{
				Log.i("215018=====2===>", "--------->");
			}
		} else if(v.getId() == R.id.open_account_jump){
			Intent intent = new Intent(this,OpenAccountWenJiaoSuoActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ONE);
		}
	}

	/**
	 * Each call builds an independent row whose listeners capture new_open_account, so its delete
	 * and jump act on that row alone, while the shared field is set to the newest row's name view.
	 */
	private void init() {
		LinearLayout new_open_account = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_open_account, null);
		new_open_account_wenjiaosuo_name = (TextView) new_open_account.findViewById(R.id.new_open_account_wenjiaosuo_name);
		TextView new_open_account_bank_name = (TextView) new_open_account.findViewById(R.id.new_open_account_bank_name);
		TextView new_open_account_bank_number = (TextView) new_open_account.findViewById(R.id.new_open_account_bank_number);
		TextView new_open_account_service_agencies = (TextView) new_open_account.findViewById(R.id.new_open_account_service_agencies);
		TextView new_open_account_details = (TextView) new_open_account.findViewById(R.id.new_open_account_details);
		TextView new_open_account_delete = (TextView) new_open_account.findViewById(R.id.new_open_account_delete);
		LinearLayout new_open_account_jump = (LinearLayout) new_open_account.findViewById(R.id.new_open_account_jump);

		new_open_account_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared field must be re-pointed here because a row added later overwrote it;
				// with rows A then B added, tapping A's picker sets the field back to A, so the
				// code 2 result fills A rather than B.
				new_open_account_wenjiaosuo_name = (TextView) new_open_account.findViewById(R.id.new_open_account_wenjiaosuo_name);
				Intent intent = new Intent(OpenAccountActivity.this,OpenAccountWenJiaoSuoActivity.class);
				startActivityForResult(intent,REQUEST_CODE_TWO);
			}
		});
		new_open_account_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes only this row.
				open_account_addview.removeView(new_open_account);
			}
		});

		// Appends after any rows already present, and nothing caps how many rows can be added.
		open_account_addview.addView(new_open_account);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未返回选择结果时不处理
		if (data == null || data.getExtras() == null) {
			return;
		}
		if(requestCode == REQUEST_CODE_ONE ){
			// The extras are cast to String, so a missing key yields null and the TextView then
			// shows empty text.
			name = (String) data.getExtras().get("name");
			ecode = (String) data.getExtras().get("ecode");

			open_account_wenjiaosuo_name.setText(name);
			Log.i("215018========>", "ecode---->"+ecode+"name------>"+name);
		}else if(requestCode == REQUEST_CODE_TWO ){
			name = (String) data.getExtras().get("name");
			ecode = (String) data.getExtras().get("ecode");

			// Writes to the row that was captured at the last picker tap, even if other rows have
			// been added since.
			new_open_account_wenjiaosuo_name.setText(name);
			Log.i("215018=====2===>", "ecode---->"+ecode+"name------>"+name);
		}
	}

}
