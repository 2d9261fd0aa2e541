/*
 * Holds one exchange's market snapshot as plain strings: prices, change, volume, turnover, rise
 * flag, and logo and detail page addresses. Callers fill it through the setters and read it back
 * through the getters; no field is parsed, checked or derived from another. It is Serializable, so
 * instances can be written with Java serialization, and toString prints every field for logging.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

public class DataCenterExchangeEntity implements Serializable {
	/**
	 * Explicit serialization version; serialized copies are checked against it, so it should stay
	 * unchanged only while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String appShortName;
	/**
	 * Every numeric figure in this class is kept as text, so formats such as decimal places or
	 * empty strings pass through unchecked, and any arithmetic needs the caller to parse first.
	 */
	private String curPrice;// 当前价格
	private String currentGains;// 涨跌幅 小数
	private String detailDataHref;// 交易所详情页地址
	private String exchangeCode;// 交易所简称
	private String exchangeLogoUrl; // 交易所logo 地址 大
	private String exchangeName;// 交易所名称
	/**
	 * Stored as a string; the two documented values are not enforced, so any other text or null
	 * can be set.
	 */
	private String haveIdx;// 是否有指数页面(1：有 ;2:无)
	private String highPrice;// 最高价

	private String lowPrice;// 最低价
	private String openPrice;// 开盘价
	/**
	 * Also kept as text; nothing here ties it to the sign of currentGains.
	 */
	private String riseFlag; // 0-->下跌；1-->上涨
	private String sumMoney;// 总成交额 (元)
	private String sumNum;// 总成交量 (万克)
	private String yesterBalancePrice;// 昨收价

	/**
	 * All fields start as null and stay null until their setter runs.
	 */
	public DataCenterExchangeEntity() {
	}

	public String getAppShortName() {
		return appShortName;
	}

	public void setAppShortName(String appShortName) {
		this.appShortName = appShortName;
	}

	public String getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	public String getCurrentGains() {
		return currentGains;
	}

	public void setCurrentGains(String currentGains) {
		this.currentGains = currentGains;
	}

	public String getDetailDataHref() {
		return detailDataHref;
	}

	public void setDetailDataHref(String detailDataHref) {
		this.detailDataHref = detailDataHref;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getExchangeLogoUrl() {
		return exchangeLogoUrl;
	}

	public void setExchangeLogoUrl(String exchangeLogoUrl) {
		this.exchangeLogoUrl = exchangeLogoUrl;
	}

	public String getExchangeName() {
		return exchangeName;
	}

	public void setExchangeName(String exchangeName) {
		this.exchangeName = exchangeName;
	}

	public String getHaveIdx() {
		return haveIdx;
	}

	public void setHaveIdx(String haveIdx) {
		this.haveIdx = haveIdx;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getRiseFlag() {
		return riseFlag;
	}

	public void setRiseFlag(String riseFlag) {
		this.riseFlag = riseFlag;
	}

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getSumNum() {
		return sumNum;
	}

	public void setSumNum(String sumNum) {
		this.sumNum = sumNum;
	}

	public String getYesterBalancePrice() {
		return yesterBalancePrice;
	}

	public void setYesterBalancePrice(String yesterBalancePrice) {
		this.yesterBalancePrice = yesterBalancePrice;
	}

	@Override
	public String toString() {
		// Lists all fifteen fields in declaration order; string concatenation prints unset fields
		// as the text null rather than failing.
		return "DataCenterExchangeEntity [appShortName=" + appShortName
				+ ", curPrice=" + curPrice + ", currentGains=" + currentGains
				+ ", detailDataHref=" + detailDataHref + ", exchangeCode="
				+ exchangeCode + ", exchangeLogoUrl=" + exchangeLogoUrl
				+ ", exchangeName=" + exchangeName + ", haveIdx=" + haveIdx
				+ ", highPrice=" + highPrice + ", lowPrice=" + lowPrice
				+ ", openPrice=" + openPrice + ", riseFlag=" + riseFlag
				+ ", sumMoney=" + sumMoney + ", sumNum=" + sumNum
				+ ", yesterBalancePrice=" + yesterBalancePrice + "]";
	}

}
