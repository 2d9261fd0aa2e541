/*
 * Holds one news item's image URL, header title and body title as strings, filled and read through
 * accessors and Serializable.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

public class HouseTodayNewInfo implements Serializable {

	/**
	 * Fixed version id; serialized copies must match it to load.
	 */
	private static final long serialVersionUID = 1758932412450740683L;
	private String leftImageUrl;
	private String headerTitle;
	private String bodyTitle;

	public String getLeftImageUrl() {
		return leftImageUrl;
	}

	public void setLeftImageUrl(String leftImageUrl) {
		this.leftImageUrl = leftImageUrl;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public String getBodyTitle() {
		return bodyTitle;
	}

	public void setBodyTitle(String bodyTitle) {
		this.bodyTitle = bodyTitle;
	}

	@Override
	public String toString() {
		// Prints all three fields; an unset field shows as the text null.
		return "HouseTodayNewInfo [leftImageUrl=" + leftImageUrl
				+ ", headerTitle=" + headerTitle + ", bodyTitle=" + bodyTitle
				+ "]";
	}

}
