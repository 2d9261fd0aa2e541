/*
 * Describes one notice as six strings: an article id, a link, the full title, the exchange name, a
 * date text and an eid, with plain accessors and Java serialization support.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

public class NoticeEntity implements Serializable {
	private static final long serialVersionUID = -4626969994073207322L;
	private String arcId;
	private String hrefUrl;
	private String allTitle;
	private String exchangeName;
	/**
	 * The date stays as text; no parsing or format check happens here.
	 */
	private String dateStr;
	private String eid;

	public String getArcId() {
		return arcId;
	}

	public void setArcId(String arcId) {
		this.arcId = arcId;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getAllTitle() {
		return allTitle;
	}

	public void setAllTitle(String allTitle) {
		this.allTitle = allTitle;
	}

	public String getExchangeName() {
		return exchangeName;
	}

	public void setExchangeName(String exchangeName) {
		this.exchangeName = exchangeName;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	@Override
	public String toString() {
		// Labels the output AnnouncementEntity rather than the class name and leaves eid out, so
		// logs of this type show that label and no eid.
		return "AnnouncementEntity [arcId=" + arcId + ", hrefUrl=" + hrefUrl
				+ ", allTitle=" + allTitle + ", exchangeName=" + exchangeName
				+ ", dateStr=" + dateStr + "]";
	}

}
