/*
 * A month-paging calendar widget: one pager page per month, with arrow buttons and a label showing
 * the current "yyyy-MM". setParams gives each page index 0..monthRange-1 a consecutive month,
 * prebuilds nearby 42-cell grids and hands the range to the pager adapter. Grids are built lazily
 * through getCellDataList and cached by index. Data from the CalendarDataProvider comes back
 * through acceptData and is stored and merged into that month's cells. setParams must run before
 * the arrows or acceptData are used, because they rely on the provider and listener it sets.
 */
package com.telrolia.app.calendar2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.entity.CalendarListEntity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three SparseArrays share one key, the page index, and must be rebuilt together whenever that
 * index starts to mean another month.
 */
public class CalendarView extends LinearLayout implements CalendarDataAccepter,View.OnClickListener {
	
	/**
	 * Candidate values for type; inside this class type is only stored, copied into every cell and
	 * passed on to the provider.
	 */
	public static final int Calendar_Type_Shengou = 1;
	public static final int Calendar_Type_Tuoguan = 2;
	private static final String TAG = "CalendarView";
	
	/**
	 * Month strings from this format are the pager's labels and map values; day strings from the
	 * next one are the keys that entities are matched on.
	 */
	public static final SimpleDateFormat SDF_yyyy_MM = new SimpleDateFormat("yyyy-MM");
	public static final SimpleDateFormat SDF_yyyy_MM_dd= new SimpleDateFormat("yyyy-MM-dd");
	
	private View view;
	private OnCalendarSelectedListener onCalendarSelectedListener;
	private ViewPager content_viewPager;
	private CalendarPagerAdapter calendarPagerAdapter;
	private ImageView arrowLeft_imageView;//左侧箭头
	private ImageView arrowRight_imageView;//右侧箭头
	private TextView month_textView;//年月
	/**
	 * Page count; init sets 3 until setParams replaces it.
	 */
	private int monthRange;//一共多少个月
	/**
	 * Set by setParams and by onPageSelected; the arrows step one page from it.
	 */
	private int currIndex;//选中的月份给下标索引

	private SparseArray<String> monthStrMap;//key = 索引，value = 年月字符串
	/**
	 * Also holds data for months whose grid is not built yet; assembleCalendar merges it in when
	 * the grid is made.
	 */
	private SparseArray<List<CalendarListEntity>> entityDataMap;//key =设置好初始年月后定死的索引，value = List<服务器返回的一个月份的数据>
	private SparseArray<List<CalendarCellBean>> cacheCellDataMap;//key =设置好初始年月后动态的索引，value = List<一个月份的数据>
	private CalendarDataProvider calendarDataProvider;
	private FixedSpeedScroller scroller;
	/**
	 * Applies only to arrow clicks; FixedSpeedScroller falls back to its own default afterwards.
	 */
	private int duration = 500;//滚动的时间
	
	private int type;//传递到CalendarCellBean中
	/**
	 * Cleared after the listener has been told about today once, and never set again.
	 */
	private boolean isFirst = true;//第一次进入的标志
		
	
	public CalendarView(Context context) {
		super(context);
		init();
	}
	
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CalendarView(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() {
		// Inflated without a parent, so it is attached with explicit layout params at the end of
		// init.
		view = LayoutInflater.from(getContext()).inflate(R.layout.view_calendar, null);
		monthRange = 3;
		monthStrMap = new SparseArray<String>();
		entityDataMap = new SparseArray<List<CalendarListEntity>>();
		cacheCellDataMap = new SparseArray<List<CalendarCellBean>>();
		
		
		month_textView = (TextView) view.findViewById(R.id.month_textView);
		
		arrowLeft_imageView = (ImageView) view.findViewById(R.id.arrowLeft_imageView);
		arrowRight_imageView = (ImageView) view.findViewById(R.id.arrowRight_imageView);
		
		arrowLeft_imageView.setOnClickListener(this);
		arrowRight_imageView.setOnClickListener(this);
		
		
		content_viewPager = (ViewPager) view.findViewById(R.id.content_viewPager);
		// Keeps two months on each side of the current one alive.
		content_viewPager.setOffscreenPageLimit(2);
		
		scroller = new FixedSpeedScroller(getContext(),new AccelerateInterpolator());
		// If the field cannot be set, the pager keeps its own scroller and setMyDuration has no
		// effect on paging.
		try {
			// ViewPager has no setter for its scroller, so it is put in its field.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(content_viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		calendarPagerAdapter = new CalendarPagerAdapter(this);
		content_viewPager.setAdapter(calendarPagerAdapter);
		content_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// The label comes from monthStrMap, so it is right only while page indexes and map
				// keys line up.
				String monthStr = monthStrMap.get(position);
				month_textView.setText(monthStr);
				currIndex = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Uses the current month, formatted as "yyyy-MM", as the initial month.
	 */
	public void setParams(int type,
			  int monthRange, 
			  int indexOfInitMonth,
			  CalendarDataProvider calendarDataProvider,
			  OnCalendarSelectedListener onCalendarSelectedListener) {
		Date today = new Date();
		String monthStr = new SimpleDateFormat("yyyy-MM").format(today);
		setParams(type, monthRange, monthStr, indexOfInitMonth, calendarDataProvider, onCalendarSelectedListener);
	}	
	
	
	/**
	 * indexOfInitMonth must be below monthRange, and initMonthStr must be in "yyyy-MM" form.
	 */
	public void setParams(int type,
						  int monthRange, 
						  String initMonthStr, 
						  int indexOfInitMonth,
						  CalendarDataProvider calendarDataProvider,
						  OnCalendarSelectedListener onCalendarSelectedListener) {
		this.type = type;
		this.monthRange = monthRange;
		this.currIndex = indexOfInitMonth;
		this.calendarDataProvider = calendarDataProvider;
		this.onCalendarSelectedListener = onCalendarSelectedListener;
		monthStrMap.clear();
		// Grids and data are kept by page index, which now stands for another month.
		entityDataMap.clear();
		cacheCellDataMap.clear();
		
		Date currDate = null;
		try {
			currDate = SDF_yyyy_MM.parse(initMonthStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currDate);
		// Day 1 keeps month steps from clamping a day such as 31.
		calendar.set(Calendar.DATE, 1);
		
		//向前退indexOfInitMonth个月
		calendar.add(Calendar.MONTH, (indexOfInitMonth) * -1);
		int i;
		// Together with the next loop, this gives consecutive months to keys 0 through
		// monthRange-1; the split into two loops changes nothing.
		for (i = 0; i <= indexOfInitMonth; i++) {
			String monthStr = SDF_yyyy_MM.format(calendar.getTime());
			monthStrMap.put(i, monthStr);
			calendar.add(Calendar.MONTH, 1);
		}

		for (i = indexOfInitMonth + 1; i < monthRange; i++) {
			String monthStr = SDF_yyyy_MM.format(calendar.getTime());
			monthStrMap.put(i,monthStr);
			calendar.add(Calendar.MONTH, 1);
		}

		//预先组装初始月份附近几个月的数据
		for (i = (indexOfInitMonth - 5 > 0 ? indexOfInitMonth - 5 : 0);
				i < (indexOfInitMonth + 7 <= monthRange ? indexOfInitMonth + 7 : monthRange);
				i++) {
			String monthStr = monthStrMap.get(i);
			// entityDataMap was just cleared, so these grids start with no entries.
			cacheCellDataMap.put(i, assembleCalendar(monthStr));
		}

		
		// Set directly, because setCurrentItem on the page the pager already shows reports no
		// selection.
		month_textView.setText(initMonthStr);
		
		// The adapter learns the new range and refreshes before the pager is moved, so the target
		// page exists.
		calendarPagerAdapter.setParams(type, monthRange, onCalendarSelectedListener);
		calendarPagerAdapter.notifyDataSetChanged();
		content_viewPager.setCurrentItem(indexOfInitMonth);
		Log.i(TAG, "@@ calendar monthStrMap -> "+monthStrMap);
		
	}
	
	public String getMonthStr(int position) {
		return monthStrMap.get(position);
	}
	
	/**
	 * Returns the cached list object, so later merges in acceptData change the very cells the page
	 * shows.
	 */
	public List<CalendarCellBean> getCellDataList(int position) {
		List<CalendarCellBean> list = cacheCellDataMap.get(position);
		if (list == null) {
			String monthStr = getMonthStr(position);
			list = assembleCalendar(monthStr);
			cacheCellDataMap.put(position, list);
		}
		
		return list;
	}
	
	/**
	 * Builds a six-row, Monday-first grid of 42 cells: leading days from the previous month, every
	 * day of the month, then trailing days up to Sunday, with padding rows added if the grid is
	 * still short.
	 */
	private List<CalendarCellBean> assembleCalendar(String monthStr) {
		Log.i(TAG, "@@ 组装当月的可见天 "+monthStr);
		
		Date date = null;
		try {
			date = SDF_yyyy_MM.parse(monthStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DATE, 1);
		// The first of the next month minus one day gives the last day, for example 30 for a
		// 30-day month.
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		
		//当前月份的最后一天
		int lastDateForMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		
		/**
		 * 计算当前月份第一天之前需要补齐的天数（每周从周一开始）
		 */
		calendar.setTime(date);
		calendar.set(Calendar.DATE, 1);
		
		//当前月份的第一天
		int firstDateForMonth = 1;
		
		//第一天是星期几（1为周日）
		int dayOfWeekByFirst = calendar.get(Calendar.DAY_OF_WEEK);
		Date[] allDateInFirstWeek;
		// Monday-first lead count: Sunday gives 6, Monday 0, Tuesday 1, and so on to Saturday 5.
		if (dayOfWeekByFirst == Calendar.SUNDAY) {
			allDateInFirstWeek = new Date[6];
		}else {
			allDateInFirstWeek = new Date[dayOfWeekByFirst - 2];
		}
		// Filled from the end, so the last slot holds the day before the 1st and the order stays
		// ascending.
		for (int j = allDateInFirstWeek.length - 1; j >= 0; j--) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			allDateInFirstWeek[j] = calendar.getTime();
		}
		
		
		/**
		 * 计算当前月份最后一天之后需要补齐到周日的天数
		 */
		calendar.setTime(date);
		calendar.set(Calendar.DATE, lastDateForMonth);
		//最后一天是星期几（1为周日）
		int dayOfWeekByLast = calendar.get(Calendar.DAY_OF_WEEK);
		
		Date[] allDateInLastWeek;
		
		// Trailing count is 8 minus DAY_OF_WEEK: Monday gives 6, Saturday 1, Sunday 0.
		if (dayOfWeekByLast == Calendar.SUNDAY) {
			allDateInLastWeek = new Date[0];
		} else {
			//需要向后推的天数
			allDateInLastWeek = new Date[7 - dayOfWeekByLast + 1];
		}
		
		for (int j = 0; j < allDateInLastWeek.length; j++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			allDateInLastWeek[j] = calendar.getTime();
		}
		
		//为当前月份集合分配空间
		int count = allDateInFirstWeek.length + lastDateForMonth + allDateInLastWeek.length;
		// Room for the padding up to 42 cells, so the list does not grow.
		List<CalendarCellBean> list = new ArrayList<CalendarCellBean>(42);
		
		for (int j = 0; j < allDateInFirstWeek.length; j++) {//当前月份第一天往前推的天数
			CalendarCellBean bean = new CalendarCellBean();
			Date currDate = allDateInFirstWeek[j];
			
			bean.setIsSelected(false);
			// Date.getYear is the year minus 1900 and getMonth is zero-based, so cells store year
			// and month in those forms.
			bean.setDate(currDate.getDate());
			bean.setYear(currDate.getYear());
			bean.setMonth(currDate.getMonth());
			bean.setDateText(SDF_yyyy_MM_dd.format(currDate));
			bean.setIsLastMonth(true);
			bean.setIsNextMonth(false);
			bean.setType(type);
			list.add(bean);
		}
		
		for (int j = firstDateForMonth; j <= lastDateForMonth; j++) {//当前月(日历上显示的时候显示天就可以了)
			CalendarCellBean bean = new CalendarCellBean();
			bean.setIsSelected(false);
			bean.setDate(j);
			bean.setYear(date.getYear());
			bean.setMonth(date.getMonth());
			// Pads the day to two digits, so the text matches SDF_yyyy_MM_dd output and the merge
			// keys agree, for example day 5 becomes "-05".
			String dateText = monthStr + "-" + (j >= 10 ? j : "0"+j);
			bean.setDateText(dateText);
			bean.setIsLastMonth(false);
			bean.setIsNextMonth(false);
			bean.setType(type);
			list.add(bean);
		}
		
		for (int j = 0; j < allDateInLastWeek.length; j++) {//当前月的最后一天向后推的天数
			CalendarCellBean bean = new CalendarCellBean();
			Date currDate = allDateInLastWeek[j];
			
			bean.setIsSelected(false);
			bean.setDate(currDate.getDate());
			bean.setYear(currDate.getYear());
			bean.setMonth(currDate.getMonth());
			bean.setDateText(SDF_yyyy_MM_dd.format(currDate));
			bean.setIsLastMonth(false);
			bean.setIsNextMonth(true);
			bean.setType(type);
			list.add(bean);
		}
		
		
		//集合不够42需要填充的情况
		if (list.size() < 42) {
			
			if (allDateInLastWeek.length == 6) {//末尾已经补了6天，则在最前面再向前补7天
				if (allDateInFirstWeek.length > 0) {
					//第一行的第一天
					Date currDate = allDateInFirstWeek[0];
					calendar.setTime(currDate);
				}else {
					calendar.setTime(date);//这个月1号
					calendar.set(Calendar.DATE, 1);
				}
				
				// Each earlier day is inserted at index 0, so the seven prepended days end up in
				// ascending order.
				for (int j = 6; j >= 0; j--) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					CalendarCellBean bottomBean = new CalendarCellBean();
					Date currDate = calendar.getTime();
					bottomBean.setIsSelected(false);
					bottomBean.setDate(currDate.getDate());
					bottomBean.setYear(currDate.getYear());
					bottomBean.setMonth(currDate.getMonth());
					bottomBean.setDateText(SDF_yyyy_MM_dd.format(currDate));
					bottomBean.setIsLastMonth(true);
					bottomBean.setIsNextMonth(false);
					bottomBean.setType(type);
					list.add(0,bottomBean);
				}
			}else {//在最后一天的后面补齐到42天（28天的二月从周一开始时补14天）
				if (allDateInLastWeek.length > 0) {
					//最后一天
					Date currDate = allDateInLastWeek[allDateInLastWeek.length - 1];
					calendar.setTime(currDate);
				}else {
					calendar.setTime(date);
					//加一个月再减1天就是这个月最后一天
					calendar.set(Calendar.DATE, 1);
					calendar.add(Calendar.MONTH, 1);
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
				
				// Appends days after the last cell until there are 42; a 28-cell February gets 14.
				for (int j = list.size(); j < 42; j++) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					CalendarCellBean bottomBean = new CalendarCellBean();
					Date currDate = calendar.getTime();
					bottomBean.setIsSelected(false);
					bottomBean.setDate(currDate.getDate());
					bottomBean.setYear(currDate.getYear());
					bottomBean.setMonth(currDate.getMonth());
					bottomBean.setDateText(SDF_yyyy_MM_dd.format(currDate));
					bottomBean.setIsLastMonth(false);
					bottomBean.setIsNextMonth(true);
					bottomBean.setType(type);
					list.add(bottomBean);
				}
			}
			
		}
		
		
		
		//获取该月份对应的索引
		int index = monthStrMap.indexOfValue(monthStr);
		int position = monthStrMap.keyAt(index);
		
		//动态混合
		List<CalendarListEntity> entityList = entityDataMap.get(position);
		mergeEntitiesIntoCells(list, entityList);
		
		return list;
	}
	
	
	//混合
	private void mergeEntitiesIntoCells(List<CalendarCellBean> cellList,List<CalendarListEntity> entityList) {
		// Clears the old entries on every cell first, so running it again with fresh data
		// replaces the entries instead of adding to them. Matching is by the exact "yyyy-MM-dd"
		// text, and entities whose date falls outside this grid are dropped.
		if (entityList != null && cellList != null) {
			Map<String, CalendarCellBean> map = new HashMap<String, CalendarCellBean>();
			for (int i = 0; i < cellList.size(); i++) {
				CalendarCellBean cell = cellList.get(i);
				if (cell.getDataList() != null) {
					cell.getDataList().clear();
				}
				map.put(cell.getDateText(), cell);
			}
			
			for (int i = 0;i < entityList.size(); i++) {
				CalendarListEntity entity = entityList.get(i);
				CalendarCellBean cell = map.get(entity.getDateStr());
				if (cell != null) {
					if (cell.getDataList() == null) {
						cell.setDataList(new ArrayList<CalendarListEntity>());
					}
					cell.getDataList().add(entity);
				}
			}
		}
	}
	
	/**
	 * Finds the page by equals on the month text, keeps the list even when no grid exists yet, and
	 * merges it into the cells the adapter returns. onCalendarSelectedListener must already be set
	 * by setParams.
	 */
	@Override
	public void acceptData(String monthStr, List<CalendarListEntity> dataList) {
		
		int index = -1;
		for (int i = 0; i < monthStrMap.size(); i++) {
			if (monthStr.equals(monthStrMap.valueAt(i))) {
				index = i;
				break;
			}
		}
		System.out.println("@@ index="+index+",monthStr="+monthStr);
		System.out.println("@@ monthStrMap="+monthStrMap);
		if (index >= 0) {
			int position = monthStrMap.keyAt(index);
			System.out.println("@@ position="+position);
			//添加到map中
			entityDataMap.put(position, dataList);
			
			//更新加载数据月份的CellBean
			
			List<CalendarCellBean> list = calendarPagerAdapter.getSubCellDataList(position);
			System.out.println("@@ CalendarCellBean.list="+list);
			//混合
			if (list != null) {
				mergeEntitiesIntoCells(list, dataList);
				
				// Redraws only the page whose data changed.
				calendarPagerAdapter.notifySubDataSetChanged(position);
				
				// Only on the first delivery whose own month contains today (a neighbour month's grey
				// cell does not count): the listener is told about today once, with needSwitch false.
				if (isFirst) {
					for (CalendarCellBean b : list) {
						if (b.isToday(calendarPagerAdapter.getToday()) && !b.isLastMonth() && !b.isNextMonth()) {
							onCalendarSelectedListener.onCalendarSelected(b, false);
							isFirst = false;
							break;
						}
					}
				}
				
			}	
		
			
			
		}		
		
	}
	
	public CalendarDataProvider getCalendarDataProvider() {
		return calendarDataProvider;
	}

	public void setCalendarDataProvider(CalendarDataProvider calendarDataProvider) {
		this.calendarDataProvider = calendarDataProvider;
	}

	/**
	 * Moves one page with a 500 ms scroll and asks the provider for that month's data. Swiping
	 * updates only the label and currIndex and requests nothing here.
	 */
	@Override
	public void onClick(View v) {
		int targetIndex;
		String monthStr;
		
		if (v == arrowLeft_imageView) {
			//选中上一个月
			if (monthStrMap == null || monthStrMap.size() == 0) {
				return;
			} else {
				targetIndex = currIndex - 1;
				if (targetIndex >= 0) {
					monthStr = monthStrMap.get(targetIndex);
					if (!TextUtils.isEmpty(monthStr)) {
						scroller.setMyDuration(duration);
						content_viewPager.setCurrentItem(targetIndex, true);						
						calendarDataProvider.provideData(this, monthStr, type);
					}
				}				
			}
		}else if (v == arrowRight_imageView) {
			//选择下一个月
			if (monthStrMap == null || monthStrMap.size() == 0) {
				return;
			} else {
				targetIndex = currIndex + 1;
				// Stops at the last page, monthRange-1.
				if (targetIndex < monthRange) {
					monthStr = monthStrMap.get(targetIndex);
					if (!TextUtils.isEmpty(monthStr)) {
						scroller.setMyDuration(duration);
						content_viewPager.setCurrentItem(targetIndex, true);
						calendarDataProvider.provideData(this, monthStr, type);
					}
				}				
			}
		}
		
	}


	/**
	 * Scroller whose next scroll uses the duration set beforehand, after which it resets to 150.
	 * For example, an arrow click scrolls over 500 ms and a later swipe settles in 150 ms.
	 */
	public class FixedSpeedScroller extends Scroller{
	    
	    /**
	     * The first scroll before any setMyDuration call lasts 100 ms.
	     */
	    private int mDuration = 100;  
	    private final int defaultDuration = 150;
	  
	    public FixedSpeedScroller(Context context) {  
	        super(context);  
	    }  
	  
	    public FixedSpeedScroller(Context context, Interpolator interpolator) {  
	        super(context, interpolator);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
	        // Ignore received duration, use fixed one instead  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	        mDuration = defaultDuration;  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	        mDuration = defaultDuration;  
	    }  
	    
	    public void setMyDuration(int time) {  
	        mDuration = time;  
	    }  
	    
	    public int getMyDuration() {  
	        return mDuration;  
	    } 
	}
	
	
	

}
