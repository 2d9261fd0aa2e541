/*
 * Pairs a group id with a group name, and orders groups by the numeric value of the id.
 */
package com.telrolia.app.entity;

import java.io.Serializable;

public class ExchangGroup implements Serializable,Comparable<ExchangGroup>{

	private static final long serialVersionUID = -8840568964604408837L;
	private String grouoID;
	private String groupName;
	
	public String getGrouoID() {
		return grouoID;
	}
	public void setGrouoID(String grouoID) {
		this.grouoID = grouoID;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	@Override
	public String toString() {
		return "ExchangGroup [grouoID=" + grouoID + ", groupName=" + groupName
				+ "]";
	}
	/**
	 * Parses both ids on each call, so "10" sorts after "9", unlike string order; a null or
	 * non-numeric id throws NumberFormatException.
	 */
	@Override
	public int compareTo(ExchangGroup another) {
		if (Integer.parseInt(grouoID)>Integer.parseInt(another.grouoID)) {
			return 1;
		}
		else if (Integer.parseInt(grouoID)<Integer.parseInt(another.grouoID)) {
			return -1;
		}
		else {
			return 0;
		}
	}

	
}
