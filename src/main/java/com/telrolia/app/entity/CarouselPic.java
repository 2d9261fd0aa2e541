package com.telrolia.app.entity;

import java.io.Serializable;

/**
 * 头条轮播图实体
 * 
 * @ClassName: CarouselPic
 */
public class CarouselPic implements Serializable {
	/**
	 * Fixed at 1; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 头条轮播图的网址
	 */
	private String advtHrefUrl;
	/**
	 * 投资发现的文章标题
	 */
	private String advtName;

	/**
	 * 轮播图的网址
	 */
	private String advtPicUrl;

	/**
	 * @return the advtHrefUrl
	 */
	public String getAdvtHrefUrl() {
		return advtHrefUrl;
	}

	/**
	 * @param advtHrefUrl
	 *            the advtHrefUrl to set
	 */
	public void setAdvtHrefUrl(String advtHrefUrl) {
		this.advtHrefUrl = advtHrefUrl;
	}

	/**
	 * @return the advtName
	 */
	public String getAdvtName() {
		return advtName;
	}

	/**
	 * @param advtName
	 *            the advtName to set
	 */
	public void setAdvtName(String advtName) {
		this.advtName = advtName;
	}

	/**
	 * @return the advtPicUrl
	 */
	public String getAdvtPicUrl() {
		return advtPicUrl;
	}

	/**
	 * @param advtPicUrl
	 *            the advtPicUrl to set
	 */
	public void setAdvtPicUrl(String advtPicUrl) {
		this.advtPicUrl = advtPicUrl;
	}

	/**
	 * Lists all three fields; any of them may print as "null" when unset.
	 */
	@Override
	public String toString() {
		return "CarouselPic [advtHrefUrl=" + advtHrefUrl + ", advtName=" + advtName + ", advtPicUrl=" + advtPicUrl + "]";
	}

}
