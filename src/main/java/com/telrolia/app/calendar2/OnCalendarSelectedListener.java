package com.telrolia.app.calendar2;

public interface OnCalendarSelectedListener {
	/**
	 * 
	 * @param bean 被选中的日期
	 * @param needSwitch -> 是否需要跳转到当前月份
	 */
	public void onCalendarSelected(CalendarCellBean bean,boolean needSwitch);
}
