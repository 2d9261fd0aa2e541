/*
 * Plain pair of a notice type name and a type value, both strings; unlike the other entities here,
 * it is not Serializable.
 */
package com.telrolia.app.entity;

public class NoticeTypeEntity {
	
	private String ptypename;  //公告类型名称
	private String ptype; //公告类型值
	public String getPtypename() {
		return ptypename;
	}
	public void setPtypename(String ptypename) {
		this.ptypename = ptypename;
	}
	public String getPtype() {
		return ptype;
	}
	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

}
