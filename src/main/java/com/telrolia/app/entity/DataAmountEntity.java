package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * Most quote fields start as "" so they can be shown before data arrives, but totalMoneyStr,
 * totalAmountStr and riseFlag start as null and need a null check.
 */
public class DataAmountEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String totalMoneyStr;
	private String totalAmountStr;
	private String turnover="";// 换手率
	/**
	 * Setters do no filtering, so a null from the server replaces the "" default here.
	 */
	private String turnoverDouble="";// 额外参数,card显示取这个,值可能为null
	private String turnoverPercent="";// 换手率
	private String code="";// 股票代码
	private String curPrice="";// 现价
	private String currentGains="";// 涨幅
	private String exchangeCode="";// 交易代码
	private String fullname="";// 股票名称
	private String highPrice="";// 最高价
	private String hrefUrl="";// 股票链接字符串
	private String lowPrice="";// 最低价
	private String openPrice="";// 开盘价
	private String totalAmount="";// 成交量
	private String totalMoney="";// 成交额
	private String yesterBalancePrice="";// 昨天收盘价

	/**
	 * Compare as strings "1", "-1" and "0"; it stays null until set, which matches none of them.
	 */
	private String riseFlag;// 1:红色股票,-1绿色股票,0:持平

	public String getTotalMoneyStr() {
		return totalMoneyStr;
	}

	public void setTotalMoneyStr(String totalMoneyStr) {
		this.totalMoneyStr = totalMoneyStr;
	}

	/**
	 * Prints every field, with null ones appearing as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "DataAmountEntity{" +
				"code='" + code + '\'' +
				", curPrice='" + curPrice + '\'' +
				", currentGains='" + currentGains + '\'' +
				", exchangeCode='" + exchangeCode + '\'' +
				", fullname='" + fullname + '\'' +
				", highPrice='" + highPrice + '\'' +
				", hrefUrl='" + hrefUrl + '\'' +
				", lowPrice='" + lowPrice + '\'' +
				", openPrice='" + openPrice + '\'' +
				", totalAmount='" + totalAmount + '\'' +
				", totalMoney='" + totalMoney + '\'' +
				", yesterBalancePrice='" + yesterBalancePrice + '\'' +
				", riseFlag='" + riseFlag + '\'' +
				", totalMoneyStr='" + totalMoneyStr + '\'' +
				", totalAmountStr='" + totalAmountStr + '\'' +
				", turnover='" + turnover + '\'' +
				", turnoverDouble='" + turnoverDouble + '\'' +
				", turnoverPercent='" + turnoverPercent + '\'' +
				'}';
	}

	public String getTotalAmountStr() {
		return totalAmountStr;
	}

	public void setTotalAmountStr(String totalAmountStr) {
		this.totalAmountStr = totalAmountStr;
	}


	
	/**
	 * Reassigns lowPrice to "", the same value its initializer already gave, so construction
	 * leaves every defaulted field as "".
	 */
	public DataAmountEntity() {
		super();
		lowPrice = "";
	}

	public String getTurnoverPercent() {
		return turnoverPercent;
	}

	public void setTurnoverPercent(String turnoverPercent) {
		this.turnoverPercent = turnoverPercent;
	}

	public String getTurnover() {
		return turnover;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getTurnoverDouble() {
		return turnoverDouble;
	}

	public void setTurnoverDouble(String turnoverDouble) {
		this.turnoverDouble = turnoverDouble;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the curPrice
	 */
	public String getCurPrice() {
		return curPrice;
	}

	/**
	 * @param curPrice
	 *            the curPrice to set
	 */
	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	/**
	 * @return the currentGains
	 */
	public String getCurrentGains() {
		return currentGains;
	}

	/**
	 * @param currentGains
	 *            the currentGains to set
	 */
	public void setCurrentGains(String currentGains) {
		this.currentGains = currentGains;
	}

	/**
	 * @return the exchangeCode
	 */
	public String getExchangeCode() {
		return exchangeCode;
	}

	/**
	 * @param exchangeCode
	 *            the exchangeCode to set
	 */
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	/**
	 * @return the fullname
	 */
	public String getFullname() {
		return fullname;
	}

	/**
	 * @param fullname
	 *            the fullname to set
	 */
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	/**
	 * @return the highPrice
	 */
	public String getHighPrice() {
		return highPrice;
	}

	/**
	 * @param highPrice
	 *            the highPrice to set
	 */
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	/**
	 * @return the hrefUrl
	 */
	public String getHrefUrl() {
		return hrefUrl;
	}

	/**
	 * @param hrefUrl
	 *            the hrefUrl to set
	 */
	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	/**
	 * @return the lowPrice
	 */
	public String getLowPrice() {
		return lowPrice;
	}

	/**
	 * @param lowPrice
	 *            the lowPrice to set
	 */
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * @return the openPrice
	 */
	public String getOpenPrice() {
		return openPrice;
	}

	/**
	 * @param openPrice
	 *            the openPrice to set
	 */
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	/**
	 * @return the totalAmount
	 */
	public String getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the totalMoney
	 */
	public String getTotalMoney() {
		return totalMoney;
	}

	/**
	 * @param totalMoney
	 *            the totalMoney to set
	 */
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * @return the yesterBalancePrice
	 */
	public String getYesterBalancePrice() {
		return yesterBalancePrice;
	}

	/**
	 * @param yesterBalancePrice
	 *            the yesterBalancePrice to set
	 */
	public void setYesterBalancePrice(String yesterBalancePrice) {
		this.yesterBalancePrice = yesterBalancePrice;
	}

	public String getRiseFlag() {
		return riseFlag;
	}

	public void setRiseFlag(String riseFlag) {
		this.riseFlag = riseFlag;
	}
}
