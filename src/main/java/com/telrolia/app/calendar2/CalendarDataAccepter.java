package com.telrolia.app.calendar2;

import com.telrolia.app.entity.CalendarListEntity;

import java.util.List;

/**
 * 数据接收者
 * 用于CalendarPagerAdapter与UI界面的通信
 * <br>
 */
public interface CalendarDataAccepter {
    /**
     * 最终返回的有效数据
     *
     * @param month
     * @param data
     */
    public void acceptData(String month, List<CalendarListEntity> data);
}
