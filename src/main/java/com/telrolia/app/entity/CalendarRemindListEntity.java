package com.telrolia.app.entity;

/**
 * 投资日历提醒实体字段类型
 * 
 * @ClassName: CalendarRemindListEntity
 */
public class CalendarRemindListEntity {
	/**
	 * All fields are plain strings with no defaults, so any of them may be null until a setter
	 * runs.
	 */
	private String cCode;// 收藏时代码
	private String cName;// 收藏时名称
	private String oid;// 自增oid
	private String eName;// 交易名称
	private String pCnt;// 申购数量
	/**
	 * The meaning depends on cType: a subscription price for sz10 entries, a publish time for
	 * notice entries, so it cannot be parsed as a number for every row.
	 */
	private String price;// 价格，上证为申购价格，通知书为发布通知时间
	private String hrefUrl;
	/**
	 * Only the listed codes are described; other values pass through unchecked because the setter
	 * does no validation.
	 */
	private String cType;// sz10:上证申购公告 nb:新三板挂牌公告 ls:利率互换公告 mr:非公开选择性公告 ms:非公开报价系统公告
	private String delId;

	/**
	 * @return the cCode
	 */
	public String getcCode() {
		return cCode;
	}

	/**
	 * @param cCode
	 *            the cCode to set
	 */
	public void setcCode(String cCode) {
		this.cCode = cCode;
	}

	/**
	 * @return the cName
	 */
	public String getcName() {
		return cName;
	}

	/**
	 * @param cName
	 *            the cName to set
	 */
	public void setcName(String cName) {
		this.cName = cName;
	}

	/**
	 * @return the eName
	 */
	public String geteName() {
		return eName;
	}

	/**
	 * @param eName
	 *            the eName to set
	 */
	public void seteName(String eName) {
		this.eName = eName;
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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getpCnt() {
		return pCnt;
	}

	public void setpCnt(String pCnt) {
		this.pCnt = pCnt;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getDelId() {
		return delId;
	}

	public void setDelId(String delId) {
		this.delId = delId;
	}

}
