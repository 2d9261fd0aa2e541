/*
 * Feeds a ViewPager of month pages: each page is a GridView with its own CalendarGridAdapter over
 * the cells CalendarView gives for that index. Creating a page asks CalendarView's data provider
 * for that month's data, with CalendarView as the receiver. Live grid adapters are kept by page
 * index so one page or every page can be redrawn, and one selection cache of page index, dateText
 * and bean is shared by all grids. setParams sets the page count, so until it is called there are
 * no pages.
 */
package com.telrolia.app.calendar2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telrolia.android.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周期历控件viewpager的适配器
 * 是在CalendarView中引用的;
 * <br>
 */
public class CalendarPagerAdapter extends PagerAdapter {

    private CalendarView calendarView;
    private Context context;
    private LayoutInflater inflater;

    // 记录每个月viewpager的列表数据适配器
    private SparseArray<CalendarGridAdapter> adapterArray;
    // 选中单元格的缓存：position、dateText、CalendarCellBean
    private Map<String, Object> selectedCellMap;
    // 今天的日期
    private Date today;

    // 以下几个参数，在setParams()方法中设置
    private int type;
    private int monthRange;
    private OnCalendarSelectedListener onCalendarSelectedListener;

    public CalendarPagerAdapter(CalendarView calendarView) {
        this.context = calendarView.getContext();
        this.calendarView = calendarView;
        inflater = LayoutInflater.from(context);
        adapterArray = new SparseArray<CalendarGridAdapter>();
        selectedCellMap = new HashMap<String, Object>();
        // A single Date changed in place by notifyDataSetChanged, so grids that read getToday see
        // the new day through the same object.
        today = new Date();
    }

    /**
     * The listener reaches only grid adapters built afterwards, since each copies it in its
     * constructor; pages already built keep the old one until rebuilt.
     */
    public void setParams(int type, int monthRange, OnCalendarSelectedListener onCalendarSelectedListener) {
        this.type = type;
        this.monthRange = monthRange;
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Removing the adapter keeps refresh loops from touching views no longer shown.
        adapterArray.delete(position);
        // If the cached selection was on this page, only the bean is dropped; position and
        // dateText stay, so when a page holding that date is built again its cell is reselected
        // and writes its new bean back.
        if (selectedCellMap.containsKey("position")) {
            int oldPosition = (Integer) selectedCellMap.get("position");
            if (oldPosition == position) {
                selectedCellMap.remove("CalendarCellBean");
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<CalendarCellBean> beanList = calendarView.getCellDataList(position);

        // 加载翻页子界面
        View view = inflater.inflate(R.layout.item_calendar_content, null);
        GridView calendar_gridView = (GridView) view.findViewById(R.id.calendar_gridView);
        CalendarGridAdapter adapter = new CalendarGridAdapter(context, inflater, position, beanList, onCalendarSelectedListener, this);
        calendar_gridView.setAdapter(adapter);
        container.addView(view);

        adapterArray.put(position, adapter);
        // 请求该页月份的数据
        calendarView.getCalendarDataProvider().provideData(calendarView, calendarView.getMonthStr(position), type);

        return view;
    }

    @Override
    public int getCount() {
        return monthRange;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * notifyDataSetChanged comes from CalendarView.setParams only, after which a page index may
     * stand for another month, so every live page is built again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 刷新所有页面UI
     */
    @Override
    public void notifyDataSetChanged() {
        // today is updated before super, which rebuilds the pages that then compare their cells
        // against it.
        today.setTime(new Date().getTime());
        super.notifyDataSetChanged();

        // -1 means every live page.
        notifySubDataSetChanged(-1);
    }

    /**
     * 刷新指定页面UI
     *
     * @param position
     */
    public void notifySubDataSetChanged(int position) {
        if (position >= 0) {
            CalendarGridAdapter adapter = adapterArray.get(position);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < adapterArray.size(); i++) {
                CalendarGridAdapter gridAdapter = adapterArray.valueAt(i);
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public List<CalendarCellBean> getSubCellDataList(int position) {
        CalendarGridAdapter adapter = adapterArray.get(position);
        // Null for a page that is not currently built.
        return adapter != null ? adapter.getCellDataList() : null;
    }

    /**
     * @param position
     * @param dateText
     * @param calendarCellBean
     */
    public void putSelectedCache(int position, String dateText, CalendarCellBean calendarCellBean) {
        if (selectedCellMap != null) {
            // Example: the cache holds the bean for date X on page 2 and the user picks date Y on
            // page 3. X's bean is deselected and page 2 is redrawn, then the cache becomes page 3,
            // Y and the new bean. Picking the same date again leaves the old bean's selected flag
            // alone.
            CalendarCellBean oldCellBean = (CalendarCellBean) selectedCellMap.get("CalendarCellBean");
            if (oldCellBean != null) {
                if (!oldCellBean.getDateText().equals(calendarCellBean.getDateText())) {
                    // 缓存记录的对象，未被选中
                    // 刷新显示
                    oldCellBean.setIsSelected(false);

                    if (selectedCellMap.containsKey("position")) {
                        int oldPosition = (Integer) selectedCellMap.get("position");
                        // The given page is skipped because the grid at that index is already
                        // being redrawn by its own caller.
                        if (oldPosition != position) {
                            CalendarGridAdapter adapter = adapterArray.get(oldPosition);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else {
            selectedCellMap = new HashMap<String, Object>();
        }

        // 更新缓存数据
        selectedCellMap.put("position", position);
        selectedCellMap.put("dateText", dateText);
        selectedCellMap.put("CalendarCellBean", calendarCellBean);
    }

    public Map<String, Object> getSelectedCellMap() {
        return selectedCellMap;
    }

    public Date getToday() {
        return today;
    }
}
