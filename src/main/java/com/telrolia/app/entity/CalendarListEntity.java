package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 日历列表数据实体
 * 
 * @ClassName: CalendarListEntity
 */
public class CalendarListEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable only while the field set stays compatible;
	 * change it when fields are removed or retyped.
	 */
	private static final long serialVersionUID = 1L;

	private String collectionCode;// 产品代码

	private String collectionName;// 产品名称

	private String dateStr;// 日期

	private String exchangeCode;// 交易代码

	private String exchangeName;// 交易名称

	private String noticeUrl;// 通知书网址

	private String price;// 价格

	private String title;// 标题

	/**
	 * Kept as the raw string, in units of ten thousand shares; a value of "500" means 5,000,000
	 * shares, so multiply before showing a share count.
	 */
	private String purchaseCnt;// 申购数量 [万股]

	private String oid;// 点赞的id

	private String hrefUrl;

	/**
	 * A string flag, not a boolean: compare with "1" for on and "0" for off, and expect null when
	 * the field never arrived.
	 */
	private String isRemind;// 是否提醒（0：不提醒，1：提醒）


	/**
	 * Also missing from toString, so log output alone will not show which column an entry came
	 * from.
	 */
	private String collectionType;// 栏目类型描述 如：申购公告， 挂牌公告 等
	/**
	 * Not included in toString, unlike most other fields.
	 */
	private String delId;
	/**
	 * Same string convention as isRemind, "0" or "1", and null when absent.
	 */
	private String isApply;// 是否申购 0:不提醒 1:提醒
	private String isProcess;// 是否提醒 0:不提醒 1:提醒
	/**
	 * @return the collectionCode
	 */
	public String getCollectionCode() {
		return collectionCode;
	}

	/**
	 * @param collectionCode
	 *            the collectionCode to set
	 */
	public void setCollectionCode(String collectionCode) {
		this.collectionCode = collectionCode;
	}

	/**
	 * @return the collectionName
	 */
	public String getCollectionName() {
		return collectionName;
	}

	/**
	 * @param collectionName
	 *            the collectionName to set
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	/**
	 * @return the dateStr
	 */
	public String getDateStr() {
		return dateStr;
	}

	/**
	 * @param dateStr
	 *            the dateStr to set
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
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
	 * @return the exchangeName
	 */
	public String getExchangeName() {
		return exchangeName;
	}

	/**
	 * @param exchangeName
	 *            the exchangeName to set
	 */
	public void setExchangeName(String exchangeName) {
		this.exchangeName = exchangeName;
	}

	/**
	 * @return the noticeUrl
	 */
	public String getNoticeUrl() {
		return noticeUrl;
	}

	/**
	 * @param noticeUrl
	 *            the noticeUrl to set
	 */
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the purchaseCnt
	 */
	public String getPurchaseCnt() {
		return purchaseCnt;
	}

	/**
	 * @param purchaseCnt
	 *            the purchaseCnt to set
	 */
	public void setPurchaseCnt(String purchaseCnt) {
		this.purchaseCnt = purchaseCnt;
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
	 * @return the isRemind
	 */

	public String getIsRemind() {
		return isRemind;
	}

	/**
	 * @param isRemind
	 *            the isRemind to set
	 */
	public void setIsRemind(String isRemind) {
		this.isRemind = isRemind;
	}


	/**
	 * @return the collectionType
	 */

	public String getCollectionType() {
		return collectionType;
	}

	/**
	 * @param collectionType
	 *            the collectionType to set
	 */
	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * @return the delId
	 */

	public String getDelId() {
		return delId;
	}

	/**
	 * @param delId
	 *           the delId to set
	 */
	public void setDelId(String delId) {
		this.delId = delId;
	}

	/**
	 * @return the isApply
	 */

	public String getIsApply() {
		return isApply;
	}

	/**
	 * @param isApply
	 *            the isApply to set
	 */
	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	/**
	 * @return the isProcess
	 */

	public String getIsProcess() {
		return isProcess;
	}

	/**
	 * @param isProcess
	 *            the isProcess to set
	 */
	public void setIsProcess(String isProcess) {
		this.isProcess = isProcess;
	}




	/**
	 * Prints every field except collectionType and delId; nulls appear as the text "null".
	 */
	@Override
	public String toString() {
		return "CalendarListEntity [collectionCode=" + collectionCode + ", collectionName=" + collectionName + ", dateStr=" + dateStr + ", exchangeCode=" + exchangeCode + ", exchangeName=" + exchangeName + ", noticeUrl=" + noticeUrl + ", price=" + price + ", title=" + title + ", purchaseCnt=" + purchaseCnt + ", oid=" + oid
				+ ", hrefUrl=" + hrefUrl + ", isRemind=" + isRemind  + ", isApply=" + isApply  + ", isProcess=" + isProcess + "]";
	}

}
