/*
 * Shows a market summary for the one exchange passed in through the fragment arguments: a head
 * panel of prices and five ranking lists in a pinned expandable list. businessLogic posts two
 * requests whose tags join a request name with the current exchange code, and onPost routes each
 * response by its tag. Parsing runs in onPost and ends by handing the result to mHandler: what 1
 * carries the five ranking lists to the adapter, and what 2 carries the head info to referHeadUI.
 * The group list built in onCreate and the child lists from onPost are paired by position, so both
 * must keep the same five-entry order.
 */
package com.telrolia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.PinnedExpanListAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.customview.PinnedExpanListView;
import com.telrolia.app.entity.DataAmountEntity;
import com.telrolia.app.entity.ExchangGroup;
import com.telrolia.app.entity.ExchangeDetailInfoEntity;
import com.telrolia.app.entity.ExchangeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据中心界面
 * 
 */
public class DataCenterFragment extends BaseFragment {

	/**
	 * Created in findViews but only gets its adapter in the handler's what 1 case, so it shows
	 * nothing until the ranking response arrives.
	 */
	private PinnedExpanListView mPinnedExpanListView;
	// 获取数据请求标示
	private static final String REQUEST_HEAD_DATA = "postHeadData";

	/**
	 * Log tag; onPost also logs under other literal tags.
	 */
	private static final String TAG = "DataCenterFragment";

	/**
	 * Built in findViews with the list view; filled and attached only when the ranking data
	 * arrives.
	 */
	private PinnedExpanListAdapter mPinnedExpanListAdapter = null;

	/**
	 * Rebuilt on each successful ranking response; every entry put into it refers to the same
	 * childList object.
	 */
	private HashMap<String, ArrayList<ArrayList<DataAmountEntity>>> childMap;

	/**
	 * Filled once by initGroup in onCreate; its index i names the group shown over childList entry
	 * i.
	 */
	private ArrayList<ExchangGroup> groupBeanList = null;
	/**
	 * Replaced on each successful ranking response and sent to the handler as msg.obj.
	 */
	private ArrayList<ArrayList<DataAmountEntity>> childList = null;

	private Context mContext;

	/**
	 * Set from the arguments in onCreate and again in referUIData; its code builds both request
	 * tags and is checked against responses.
	 */
	private ExchangeEntity mExchangeEntity;
	private ArrayList<ExchangeEntity> mExchangeEntityList;
	
	
	private TextView showText;
	
	/**
	 * Shown or hidden by referHeadUI depending on the head info's haveIdx text.
	 */
	private LinearLayout fragment_datacenter_test;
	/**
	 * 数据中心 中间头部数据layout
	 */
	private LinearLayout mDataCenterLinear;
	/**
	 * 这个头部的linear
	 */
	private LinearLayout mDataCenterHeadLinear;
	/**
	 * 名称
	 */
	private TextView mExchangNameText;
	/**
	 * 当前总价
	 */
	private TextView mExchangTotalText;
	/**
	 * 当前浮渡
	 */
	private TextView mExchangFuduText;
	/**
	 * 昨收
	 */
	private TextView mExchangZuoShouText;
	/**
	 * 今开
	 */
	private TextView mExchangJinKaiText;
	/**
	 * 最高
	 */
	private TextView mExchangZuiGaoText;
	/**
	 * 最低
	 */
	private TextView mExchangZuiDiText;
	/**
	 * 成交量
	 */
	private TextView mExchangChengLiangText;
	/**
	 * 成交额
	 */
	private TextView mExchangChengEText;

	/**
	 * Prefix of the head-panel request tag; onPost appends "_" and the exchange code, as with
	 * REQUEST_HEAD_DATA.
	 */
	private static final String REQUET_SINGE_EXCHANGE = "postSingeExchange";

	/**
	 * Builds the five fixed groups in the order rise, fall, volume, amount, turnover; each ID
	 * string equals its list index. onPost reads groups by index 0 to 4, so reordering here
	 * changes which list each header labels.
	 */
	public void initGroup() {
		groupBeanList = new ArrayList<ExchangGroup>();

		ExchangGroup bean = new ExchangGroup();
		bean.setGrouoID("0");
		bean.setGroupName("涨幅榜");
		groupBeanList.add(bean);

		ExchangGroup bean1 = new ExchangGroup();
		bean1.setGrouoID("1");
		bean1.setGroupName("跌幅榜");
		groupBeanList.add(bean1);

		ExchangGroup bean2 = new ExchangGroup();
		bean2.setGrouoID("2");
		bean2.setGroupName("成交量");
		groupBeanList.add(bean2);

		ExchangGroup bean3 = new ExchangGroup();
		bean3.setGrouoID("3");
		bean3.setGroupName("成交金额");
		groupBeanList.add(bean3);

		ExchangGroup bean4 = new ExchangGroup();
		bean4.setGrouoID("4");
		bean4.setGroupName("换手率");
		groupBeanList.add(bean4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a Serializable "ExchangeEntity" argument; without one the toString on the next
		// line throws and the fragment fails to create.
		mExchangeEntity = (ExchangeEntity) getArguments().getSerializable("ExchangeEntity");
		Log.e(TAG, "界面传递的 ExchangeEntity - >" + mExchangeEntity.toString());
		initGroup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delegates entirely to BaseFragment, which works from getLayoutResId.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_datacenter;
	}

	@Override
	public void findViews() {
		
		// All lookups go through mRootView, so they need the inflated fragment_datacenter layout.
		fragment_datacenter_test = (LinearLayout)mRootView.findViewById(R.id.fragment_datacenter_test);
		
		mDataCenterLinear = (LinearLayout) mRootView.findViewById(R.id.fragment_datacenter_all_linear);

		mExchangNameText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangename_linear_name_text);
		mExchangTotalText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangename_linear_total_text);
		mExchangFuduText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangename_linear_fudu_text);

		mExchangZuoShouText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_zuo_text);
		mExchangJinKaiText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_today_text);
		mExchangZuiGaoText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_gao_text);
		mExchangZuiDiText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_di_text);
		mExchangChengLiangText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_chengjiaoliang_text);
		mExchangChengEText = (TextView) mRootView
				.findViewById(R.id.datacenter_tab_exchangedata_chengjiaoe_text);

		// Looked up inside mDataCenterLinear rather than mRootView, so the list must sit within
		// that layout.
		mPinnedExpanListView = (PinnedExpanListView) mDataCenterLinear
				.findViewById(R.id.datacenter_tab_exchangedata_expand_listview);
		// Inflated with the list as parent but not attached, so it takes the list's layout params
		// and is used only as the pinned header.
		mPinnedExpanListView.setHeaderView(LayoutInflater
				.from(mRootView.getContext()).inflate(
						R.layout.item_data_center_group, mPinnedExpanListView,
						false));

		mPinnedExpanListAdapter = new PinnedExpanListAdapter(
				mRootView.getContext(), mPinnedExpanListView);

	}

	@Override
	public void setListener() {

	}

	@Override
	public void businessLogic() {

		// Starts both network requests for the exchange read in onCreate; results arrive later
		// through onPost.
		referUIData(mExchangeEntity);

	}

	@Override
	public void onPost(VolleyRequest request, String result) {
		// Tags are matched against the current exchange code, so a response tagged for another
		// code matches neither branch and is ignored.
		super.onPost(request, result);
		if ((REQUET_SINGE_EXCHANGE + "_" + mExchangeEntity.getCode()).equals(request
				.getRequestTag())) {
			try {
				Log.i("215018=======数据中心=========>", "result===" + result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				// getInteger returns an Integer; a missing "code" unboxes null and throws, which
				// the catch below prints and drops.
				int code = jsonObject.getInteger("code");
				Log.e(TAG, "onPost(VolleyRequest request, String result)  REQUET_SINGE_EXCHANGE" + "  -- >jsonObject = " + jsonObject.toString());
				// Only code 10000 goes on; any other value drops the response without a UI change.
				if (code == 10000) {
					JSON objecJson = jsonObject.getJSONObject("resultObject");
					if (objecJson != null) {
						ExchangeDetailInfoEntity headInfo = JSON.parseObject(
								objecJson.toString(),
								ExchangeDetailInfoEntity.class);
						// Guards against a head info for another exchange; a null exchange code in
						// the reply fails this check and nothing is shown.
						if (mExchangeEntity.getCode().equals(headInfo.getExchangeCode())) {
							// Hands the parsed object to mHandler instead of touching views here;
							// referHeadUI runs when the handler processes what 2.
							Message msg = mHandler.obtainMessage();
							msg.what = 2;
							msg.obj = headInfo;
							mHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((REQUEST_HEAD_DATA + "_" + mExchangeEntity.getCode()).equals(request
				.getRequestTag())) {
			try {

				// Each ranking key below is read through getJSONObject("resultObject"); if that
				// object is missing the call yields null, the next dereference throws, and the
				// catch drops the whole response.
				Log.e("215018====数据中心当中底下的数据======>", "result" + result);

				JSONObject jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getInteger("code");
				if (code == 10000) {

					// Every array, or a placeholder for a missing one, is appended to the same
					// childList, so the order of the appended lists follows the order of the checks
					// below: rise, fall, volume, amount, turnover.
					childList = new ArrayList<ArrayList<DataAmountEntity>>();
					childMap = new HashMap<String, ArrayList<ArrayList<DataAmountEntity>>>();
					// 涨幅榜
					JSONArray RiseDataArray = jsonObject.getJSONObject(
							"resultObject").getJSONArray("riseData");
					Log.i("215018====数据中涨幅榜数据集==>", "riseDataArray"
							+ RiseDataArray);
					if (RiseDataArray != null) {
						// The array's JSON text is parsed again into DataAmountEntity objects, one
						// per element; an empty array gives an empty list, not a placeholder.
						ArrayList<DataAmountEntity> dataRiseArray = (ArrayList<DataAmountEntity>) JSON
								.parseArray(RiseDataArray.toString(),
										DataAmountEntity.class);

						childList.add(dataRiseArray);
						childMap.put(groupBeanList.get(0).getGroupName(),
								childList);

					} else {
						// A missing array adds a placeholder list with one empty row, so every
						// later list stays under its own group.
						DataAmountEntity dataAm = new DataAmountEntity();
						ArrayList<DataAmountEntity> dataAmNull = new ArrayList<DataAmountEntity>();
						dataAmNull.add(dataAm);
						childList.add(dataAmNull);
					}

					// 跌幅
					JSONArray FallDataArray = jsonObject.getJSONObject(
							"resultObject").getJSONArray("fallData");
					Log.i("215018====数据中心下跌榜数据集===>", "fallDataArray"
							+ FallDataArray);

					if (FallDataArray != null) {
						ArrayList<DataAmountEntity> dataFallArray = (ArrayList<DataAmountEntity>) JSON
								.parseArray(FallDataArray.toString(),
										DataAmountEntity.class);

						childList.add(dataFallArray);
						childMap.put(groupBeanList.get(1).getGroupName(),
								childList);
					} else {
						DataAmountEntity dataAm = new DataAmountEntity();
						ArrayList<DataAmountEntity> dataAmNull = new ArrayList<DataAmountEntity>();
						dataAmNull.add(dataAm);
						childList.add(dataAmNull);
					}
					// 总量
					JSONArray AmountDataArray = jsonObject.getJSONObject(
							"resultObject").getJSONArray("totalAmountData");
					Log.i("215018====数据中心成交量排行榜数===>", "amountDataArray"
							+ AmountDataArray);

					if (AmountDataArray != null) {
						ArrayList<DataAmountEntity> dataAmountArray = (ArrayList<DataAmountEntity>) JSON
								.parseArray(AmountDataArray.toString(),
										DataAmountEntity.class);

						childList.add(dataAmountArray);
						childMap.put(groupBeanList.get(2).getGroupName(),
								childList);
					} else {
						DataAmountEntity dataAm = new DataAmountEntity();
						ArrayList<DataAmountEntity> dataAmNull = new ArrayList<DataAmountEntity>();
						dataAmNull.add(dataAm);
						childList.add(dataAmNull);
					}
					// 成交金额
					JSONArray MoneyDataArray = jsonObject.getJSONObject(
							"resultObject").getJSONArray("totalMoneyData");
					Log.i("215018====数据中心 成交金额排行榜===>", "moneyDataArray"
							+ MoneyDataArray);

					if (MoneyDataArray != null) {
						ArrayList<DataAmountEntity> dataMoneyArray = (ArrayList<DataAmountEntity>) JSON
								.parseArray(MoneyDataArray.toString(),
										DataAmountEntity.class);

						childList.add(dataMoneyArray);

						childMap.put(groupBeanList.get(3).getGroupName(),
								childList);

					} else {
						DataAmountEntity dataAm = new DataAmountEntity();
						ArrayList<DataAmountEntity> dataAmNull = new ArrayList<DataAmountEntity>();
						dataAmNull.add(dataAm);
						childList.add(dataAmNull);
					}

					// 换手率
					JSONArray HuanshouLvArray = jsonObject.getJSONObject(
							"resultObject").getJSONArray("turnoverData");
					if (HuanshouLvArray != null) {
						ArrayList<DataAmountEntity> HuanMoneyArray = (ArrayList<DataAmountEntity>) JSON
								.parseArray(HuanshouLvArray.toString(),
										DataAmountEntity.class);
						childList.add(HuanMoneyArray);
						childMap.put(groupBeanList.get(4).getGroupName(),
								childList);

					} else {
						DataAmountEntity dataAm = new DataAmountEntity();
						ArrayList<DataAmountEntity> dataAmNull = new ArrayList<DataAmountEntity>();
						dataAmNull.add(dataAm);
						childList.add(dataAmNull);
					}

					// Sent after all five checks, so childList always holds exactly five lists
					// here, real or placeholder.
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = childList;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(VolleyRequest request, VolleyError error) {
		// Only delegates to BaseFragment; a failed request leaves the head panel and list as they
		// were.
		super.onError(request, error);
	}

	/**
	 * Created with no looper, so it posts to the looper of the thread that builds the fragment;
	 * message codes other than 1 and 2 are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<ArrayList<DataAmountEntity>> childLists = (ArrayList<ArrayList<DataAmountEntity>>) msg.obj;
				// groupBeanList always has five groups and childLists one list per group.
				mPinnedExpanListAdapter.setListAdapterData(groupBeanList,
						childLists);

				// setAdapter runs on every what 1 message, after the data is set, so each ranking
				// response re-attaches the adapter with the new lists.
				mPinnedExpanListView.setAdapter(mPinnedExpanListAdapter);
				mPinnedExpanListAdapter.notifyDataSetChanged();

				break;
			case 2:
				ExchangeDetailInfoEntity headInfo = (ExchangeDetailInfoEntity) msg.obj;
				// The head info was already checked in onPost to match the current exchange code.
				referHeadUI(headInfo);
				break;
			}
		}
	};

	private void referHeadUI(ExchangeDetailInfoEntity headInfo) {
		// A leading "-" on the gain text picks R.color.greed, otherwise R.color.read;
		// getCurrentGains must be non-null or this throws. Only the total and gain views keep this
		// colour, as the close, open, high and low colours are all set again below.
		if (headInfo.getCurrentGains().startsWith("-")) {
			mExchangTotalText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
			mExchangFuduText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
			mExchangZuoShouText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
			mExchangJinKaiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
			mExchangZuiGaoText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
			mExchangZuiDiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
		} else {
			mExchangTotalText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
			mExchangFuduText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
			mExchangZuoShouText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
			mExchangJinKaiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
			mExchangZuiGaoText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
			mExchangZuiDiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
		}

		// Only the exact text "true" shows the layout; any other value hides it.
		if (headInfo.getHaveIdx().equals("true")) {
			fragment_datacenter_test.setVisibility(View.VISIBLE);
		}else {
			fragment_datacenter_test.setVisibility(View.GONE);
		}
		
		mExchangNameText.setText(headInfo.getAppShortName());
		mExchangTotalText.setText(headInfo.getCurPrice());
		mExchangFuduText.setText(headInfo.getCurrentGains());

		// Close is always gray, overriding the sign-based colour set above.
		mExchangZuoShouText.setTextColor(mRootView.getContext().getResources()
				.getColor(R.color.gray));

		double Zuoshou;
		// A missing, empty or other non-numeric price counts as 0 for the comparisons below, so an
		// empty open of "" against a close of 12.5 gives 12.5 > 0 and colours the open green.
		if (!isPrice(headInfo.getYesterBalancePrice())) {
			Zuoshou = Double.parseDouble("0");
		} else {
			 Zuoshou = Double.parseDouble(headInfo.getYesterBalancePrice());
		}

		double JinKai;
		if (!isPrice(headInfo.getOpenPrice())) {
			JinKai = Double.parseDouble("0");
		} else {
			 JinKai = Double.parseDouble(headInfo.getOpenPrice());
		}

		double ZuiGao;
		if (!isPrice(headInfo.getHighPrice())) {
			ZuiGao = Double.parseDouble("0");
		} else {
			 ZuiGao = Double.parseDouble(headInfo.getHighPrice());
		}
		
		double ZuiDi;
		if (!isPrice(headInfo.getLowPrice())) {
			 ZuiDi = Double.parseDouble("0");
		} else {
			 ZuiDi = Double.parseDouble(headInfo.getLowPrice());
		}

		// Open, high and low are each coloured against the close: above it gives R.color.read,
		// below it R.color.greed, equal gray. For a close of 10.0, open 10.2 is read, high 10.5 is
		// read and low 9.8 is greed.
		if (Zuoshou > JinKai) {
			mExchangJinKaiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
		} else if (Zuoshou < JinKai) {
			mExchangJinKaiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
		} else {
			mExchangJinKaiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.gray));
		}

		if (Zuoshou > ZuiGao) {
			mExchangZuiGaoText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
		} else if (Zuoshou < ZuiGao) {
			mExchangZuiGaoText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
		} else {
			mExchangZuiGaoText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.gray));
		}
		
		if (Zuoshou > ZuiDi) {
			mExchangZuiDiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.greed));
		} else if (Zuoshou < ZuiDi) {
			mExchangZuiDiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.read));
		} else {
			mExchangZuiDiText.setTextColor(mRootView.getContext().getResources()
					.getColor(R.color.gray));
		}
		
		// The raw strings are shown, not the parsed numbers, so an unparseable price still
		// displays its original text.
		mExchangZuoShouText.setText(headInfo.getYesterBalancePrice());
		mExchangJinKaiText.setText(headInfo.getOpenPrice());
		mExchangZuiGaoText.setText(headInfo.getHighPrice());
		mExchangZuiDiText.setText(headInfo.getLowPrice());
		// Volume and amount only get text; their colour is never set here.
		mExchangChengLiangText.setText(headInfo.getSumNumStr());
		mExchangChengEText.setText(headInfo.getSumMoneyStr());
	}

	/** True for a price text that parseDouble reads. */
	private static boolean isPrice(String price) {
		try {
			Double.parseDouble(price);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 刷新界面UI
	 */
	private void referUIData(ExchangeEntity e) {

		// Stored before the requests because both tags are built from mExchangeEntity's code,
		// while the posted ecode comes from the argument.
		mExchangeEntity = e;
		Log.e(TAG, "referUIData --》 mExchangeEntity = " + e.toString());
		// 获取排行榜的数据
		getHeadDataForHead(e.getCode());
		// 获取头部的TextView的数据
		getHeadViewData(e.getCode());
		
	}
	/**
	 * 获取涨跌幅、成交量、成交金额、换手率排行榜数据
	 * @param exchangeCode
	 */
	private void getHeadDataForHead(
			@NonNull final String exchangeCode) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("ecode", exchangeCode);
		// Passing this as listener routes the reply to onPost or onError, where the tag
		// REQUEST_HEAD_DATA_<code> selects the ranking branch.
		requestHttpPost(Request.Method.POST, Urls.getWenjiaosuoZongheData(),
				REQUEST_HEAD_DATA + "_" + mExchangeEntity.getCode(), postParams,
				DataCenterFragment.this, false);
	}

	/**
	 * 获取头部的TextView数据
	 * @param exchangeCode
	 */
	private void getHeadViewData(
			@NonNull final String exchangeCode) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("ecode", exchangeCode);
		Log.e(TAG, "getSingleExchangData(@NonNull final String exchangeCode) = " + exchangeCode+ " Urls.getHeadViewData() = " + Urls.getDataCenterHeadView() );
		// The reply is matched in onPost by the tag REQUET_SINGE_EXCHANGE_<code> and ends in
		// referHeadUI through the handler's what 2 case.
		requestHttpPost(Request.Method.POST, Urls.getDataCenterHeadView(),
				REQUET_SINGE_EXCHANGE + "_" + mExchangeEntity.getCode(), postParams,
				DataCenterFragment.this, false);
	}
}
