/*
 * Holds one exchange's top-list market figures as strings and gives them value equality. equals
 * and hashCode both use the same seven fields, curPrice through sumNum, and leave out riseFlag and
 * detailDataHref. Two entries that differ only in those two fields therefore compare equal and
 * collapse to one in a hash set or map. toString shows the same seven fields.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 交易所 top 数据
 * 
 */
public class TopEntity implements Serializable {
	/**
	 * Fixed serialization version id; serialized copies are matched against it.
	 */
	private static final long serialVersionUID = -8640201320525219685L;

	private String curPrice;// 当前价格
	private String currentGains;// 涨跌幅 小数
	private String exchangeCode;// 交易所简称
	private String exchangeLogoUrl; // 交易所logo 地址 大
	private String exchangeName;// 交易所名称
	private String sumMoney;// 总成交额 (元)
	private String sumNum;// 总成交量 (万克)
	/**
	 * This field and detailDataHref take no part in equals, hashCode or toString.
	 */
	private String riseFlag; // 0-->下跌；1-->上涨
	private String detailDataHref;// 交易所详情页地址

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

	public String getSumNum() {
		return sumNum;
	}

	public void setSumNum(String sumNum) {
		this.sumNum = sumNum;
	}

	public String getRiseFlag() {
		return riseFlag;
	}

	public void setRiseFlag(String riseFlag) {
		this.riseFlag = riseFlag;
	}

	public String getDetailDataHref() {
		return detailDataHref;
	}

	public void setDetailDataHref(String detailDataHref) {
		this.detailDataHref = detailDataHref;
	}

	/**
	 * Folds the seven fields in a fixed order as result = 31 * result + fieldHash, with null
	 * counting as 0; int overflow wraps silently. With every field null, the result is 31^7 =
	 * 27512614111 wrapped to 1742810335. Because all fields are mutable, changing one after an
	 * instance is stored in a hash set or used as a map key changes its hash, and lookups no
	 * longer find it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((curPrice == null) ? 0 : curPrice.hashCode());
		result = prime * result
				+ ((currentGains == null) ? 0 : currentGains.hashCode());
		result = prime * result
				+ ((exchangeCode == null) ? 0 : exchangeCode.hashCode());
		result = prime
				* result
				+ ((exchangeLogoUrl == null) ? 0 : exchangeLogoUrl.hashCode());
		result = prime * result
				+ ((exchangeName == null) ? 0 : exchangeName.hashCode());
		result = prime * result
				+ ((sumMoney == null) ? 0 : sumMoney.hashCode());
		result = prime * result + ((sumNum == null) ? 0 : sumNum.hashCode());
		return result;
	}

	/**
	 * Checks identity, then null, then the exact runtime class, so a subclass instance never
	 * equals a TopEntity. Each field is then compared null-safely, with two nulls counting as
	 * equal, and the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TopEntity other = (TopEntity) obj;
		if (curPrice == null) {
			if (other.curPrice != null)
				return false;
		} else if (!curPrice.equals(other.curPrice))
			return false;
		if (currentGains == null) {
			if (other.currentGains != null)
				return false;
		} else if (!currentGains.equals(other.currentGains))
			return false;
		if (exchangeCode == null) {
			if (other.exchangeCode != null)
				return false;
		} else if (!exchangeCode.equals(other.exchangeCode))
			return false;
		if (exchangeLogoUrl == null) {
			if (other.exchangeLogoUrl != null)
				return false;
		} else if (!exchangeLogoUrl.equals(other.exchangeLogoUrl))
			return false;
		if (exchangeName == null) {
			if (other.exchangeName != null)
				return false;
		} else if (!exchangeName.equals(other.exchangeName))
			return false;
		if (sumMoney == null) {
			if (other.sumMoney != null)
				return false;
		} else if (!sumMoney.equals(other.sumMoney))
			return false;
		if (sumNum == null) {
			if (other.sumNum != null)
				return false;
		} else if (!sumNum.equals(other.sumNum))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Omits riseFlag and detailDataHref, matching the fields used by equals.
		return "TopEntity [curPrice=" + curPrice + ", currentGains="
				+ currentGains + ", exchangeCode=" + exchangeCode
				+ ", exchangeLogoUrl=" + exchangeLogoUrl + ", exchangeName="
				+ exchangeName + ", sumMoney=" + sumMoney + ", sumNum="
				+ sumNum + "]";
	}

}
