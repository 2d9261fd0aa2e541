/*
 * Holds an exchange's real-time board figures as strings, together with a list of per-item entries
 * of type RealtiemSingleEntity. Callers fill it through setters and read it through getters; no
 * value is parsed or checked. Serializing an instance also serializes the list and its elements,
 * so those elements must themselves be serializable or writing fails with
 * NotSerializableException.
 */
package com.telrolia.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盘面实时行情
 * 
 */
public class RealtimeEntity implements Serializable {
	private static final long serialVersionUID = 3704577346503074772L;
	private String curPrice;// 当前价 
	private String currentGains;// 涨跌幅 ,百分比 
	private String exchangeCode; // 交易所缩写 
	private String exchangeLogoUrl;// 交易所LogoUrl 
	private String exchangeName;// 交易所名称 
	private String sumMoney;// 总成交额 
	private ArrayList<RealtiemSingleEntity> realtiemSingleArray;// 单品种信息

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

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public ArrayList<RealtiemSingleEntity> getRealtiemSingleArray() {
		return realtiemSingleArray;
	}

	/**
	 * Stores the given list itself, not a copy, and the getter hands back that same list, so later
	 * changes by any holder show through; null is accepted.
	 */
	public void setRealtiemSingleArray(
			ArrayList<RealtiemSingleEntity> realtiemSingleArray) {
		this.realtiemSingleArray = realtiemSingleArray;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, which calls each element's toString; a null
		// list prints as null.
		return "RealtimeEntity [curPrice=" + curPrice + ", currentGains="
				+ currentGains + ", exchangeCode=" + exchangeCode
				+ ", exchangeLogoUrl=" + exchangeLogoUrl + ", exchangeName="
				+ exchangeName + ", sumMoney=" + sumMoney
				+ ", realtiemSingleArray=" + realtiemSingleArray + "]";
	}

}
