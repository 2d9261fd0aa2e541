/*
 * Draws one month page of the calendar as a grid of cells, with one ItemHolder per cell view.
 * Which cell is selected is not kept here: each bind reads the single selection cache held by
 * CalendarPagerAdapter, and a click writes to that cache and redraws the grid. The pager then
 * deselects the old bean when its date differs and redraws the old page when that is another page,
 * so one date shows as selected across pages. The cell list is held as given, and getCellDataList
 * hands out that same list.
 */
package com.telrolia.app.calendar2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.android.R;

import java.util.List;
import java.util.Map;

/**
 * 日历GridView列表的适配器
 * 是在CalendarPagerAdapter中引用的;
 * <br>
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Page index of this month in the pager, stored in the selection cache so the pager knows
     * which page to redraw.
     */
    private int positionInParent;
    private List<CalendarCellBean> cellDataList;
    private OnCalendarSelectedListener onCalendarSelectedListener;
    private CalendarPagerAdapter calendarPagerAdapter;

    public CalendarGridAdapter(Context context,
                               LayoutInflater inflater,
                               int positionInParent,
                               List<CalendarCellBean> cellDataList,
                               OnCalendarSelectedListener onCalendarSelectedListener,
                               CalendarPagerAdapter calendarPagerAdapter) {
        this.context = context;
        this.inflater = inflater;
        this.positionInParent = positionInParent;
        this.cellDataList = cellDataList;
        this.onCalendarSelectedListener = onCalendarSelectedListener;
        this.calendarPagerAdapter = calendarPagerAdapter;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so getItem and getView are not reached for it.
        return cellDataList == null ? 0 : cellDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return cellDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarCellBean bean = cellDataList.get(position);
        ItemHolder holder;
        // Recycled views carry their ItemHolder as the tag, so the view lookups run once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_calendar_cell, null);
            holder = new ItemHolder();
            holder.cell_layout = convertView.findViewById(R.id.cell_layout);
            holder.date_textView = (TextView) convertView.findViewById(R.id.date_textView);
            holder.tip_textView = (TextView) convertView.findViewById(R.id.tip_textView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // init sets every field and the click listener on each bind, since a recycled view still
        // shows the previous cell's state.
        holder.init(bean);
        return convertView;
    }

    /**
     * 该GridView适配器需要的数据List
     *
     * @return
     */
    public List<CalendarCellBean> getCellDataList() {
        return cellDataList;
    }

    /**
     * ViewHolder
     * <br>
     */
    private class ItemHolder implements View.OnClickListener {
        public CalendarCellBean bean;
        // 日期单元格布局
        public View cell_layout;
        // 日期
        public TextView date_textView;
        // 服务状态(申购、托管)
        public TextView tip_textView;

        public void init(CalendarCellBean bean) {
            this.bean = bean;

            // 初始状态
            date_textView.setText(bean.getDate() + "");
            // Selection is rebuilt from the pager's shared cache rather than kept on the bean, so
            // only the cached date shows as selected across all month pages. A neighbour month's
            // grey copy of that date is not the selected cell.
            bean.setIsSelected(false);

            Map<String, Object> map = calendarPagerAdapter.getSelectedCellMap();
            if (map != null && map.containsKey("dateText")) {
                String dateText = (String) map.get("dateText");
                // Only a current-month cell with the cached dateText is selected. It writes itself
                // back to the cache with this page's index, so after a page is rebuilt the cache
                // points at the live bean; for example, a rebuilt page 3 holding the cached date
                // stores position 3 and its new bean.
                if (dateText.equals(bean.getDateText()) && !bean.isLastMonth() && !bean.isNextMonth()) {
                    bean.setIsSelected(true);
                    calendarPagerAdapter.putSelectedCache(positionInParent, bean.getDateText(), bean);
                }
            }

            // 上月、下月的日期：灰色显示、不可点击
            if (bean.isLastMonth() || bean.isNextMonth()) {
                // Grey cells return before a click listener is set, and passing null clears one
                // left from recycling, so days of neighbour months cannot be picked.
                date_textView.setBackgroundResource(0);
                date_textView.setTextColor(context.getResources().getColor(R.color.grey));
                tip_textView.setVisibility(View.INVISIBLE);
                cell_layout.setOnClickListener(null);
                return;
            }

            // The order sets priority: selected, then today, then has data, then plain; a selected
            // cell that is also today shows the selected drawable.
            if (bean.isSelected()) { // 已选中
                date_textView.setBackgroundResource(R.drawable.img_subscribe_newbeselected);
                date_textView.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.isToday(calendarPagerAdapter.getToday())) { // 现日
                date_textView.setBackgroundResource(R.drawable.red_img_tip);
                date_textView.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.isHasData()) { // 有数据
                date_textView.setBackgroundResource(R.drawable.img_subscribe_hasnew);
                date_textView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                date_textView.setBackgroundResource(0);
                date_textView.setTextColor(context.getResources().getColor(R.color.black));
            }

            // 服务状态 1申购 2托管
            if (bean.getType() == CalendarView.Calendar_Type_Shengou) {
                tip_textView.setText(context.getString(R.string.calendar_shengou));
            } else if (bean.getType() == CalendarView.Calendar_Type_Tuoguan) {
                tip_textView.setText(context.getString(R.string.calendar_tuoguan));
            } else {
                tip_textView.setText("");
            }
            // The tip shows only when the cell has data, whatever its type.
            if (bean.isHasData()) {
                tip_textView.setVisibility(View.VISIBLE);
            } else {
                tip_textView.setVisibility(View.INVISIBLE);
            }

            cell_layout.setOnClickListener(this);
        }

        /**
         * The listener hears of the pick before the cache changes. putSelectedCache then deselects
         * the previously cached bean if its date differs and redraws its page when that is another
         * page.
         */
        @Override
        public void onClick(View view) {
            // 选中当前cell
            bean.setIsSelected(true);
            if (onCalendarSelectedListener != null)
                onCalendarSelectedListener.onCalendarSelected(bean, true);
            calendarPagerAdapter.putSelectedCache(positionInParent, bean.getDateText(), bean);
            // Redraws this grid so init reads the cache again and moves the selection mark within
            // the page, since putSelectedCache does not redraw the page it is given.
            notifyDataSetChanged();
        }
    }

}
