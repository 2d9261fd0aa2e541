package com.telrolia.app.calendar2;

/**
 * 数据提供者
 * 实现类用于提供数据源
 * <br>
 */
public interface CalendarDataProvider {
    /**
     * 提供数据
     *
     * @param dataAccepter 接收数据
     * @param month        月份
     */
    public void provideData(CalendarDataAccepter dataAccepter, String month, int type);
}
