/*
 * Keeps one shared pair of calendars for a month grid: a month cursor that picks the shown month
 * and a day cursor that walks the grid cells. Each month change through addCalMonth re-anchors the
 * day cursor on the first grid cell, which may lie in the previous month. Callers then step it
 * with incCalDay and read its time in milliseconds. Set the week-start flag before anchoring, or
 * it has no effect on that anchor.
 */
package com.alvimex.healthservices.menstruationlite.classes;

import java.util.Calendar;

/**
 * Class for storing the Calendar date internally
 */
public class CalendarDate {
	/**
	 * Single shared instance; both cursors start at the current time.
	 */
	private static final CalendarDate m_oInstance = new CalendarDate();
	
	// calendar
	private Calendar m_CalMonth = null;
	private Calendar m_CalDay = null;
	
	// true -> the week starts with monday, false -> the week starts with sunday
	private boolean m_boolCalLocaleWeek = true;
	/**
	 * Days from the 1st of the month back to the first grid cell, zero or negative, set by each
	 * anchor computation.
	 */
	private int m_nDeltaDay = 0;
	
	
	private CalendarDate() {
		m_CalMonth = Calendar.getInstance();
		m_CalDay =Calendar.getInstance();
	}

	public void setCalendarLocaleWeek(boolean boolCalLocaleWeek) {
		m_boolCalLocaleWeek = boolCalLocaleWeek;
	}
	
	public void initCal() {
		setFirstDayOfCalendar();
	}
		
	static public CalendarDate getInstance() {
		return m_oInstance;
	}
	
	/**
	 * Copies the month into the day cursor first, so that the anchor is taken from the shown
	 * month.
	 */
	public void initCalDay() {
		m_CalDay.setTimeInMillis(m_CalMonth.getTimeInMillis());
		setFirstDayOfCalendar();
	}
	
	public void incCalDay() {
		m_CalDay.add(Calendar.DAY_OF_MONTH, 1);
	}
	
	public long getCalDayInMillis() {
		return m_CalDay.getTimeInMillis();
	}
	
	public void resetCalMonthToToday() {
		java.util.Date d = new java.util.Date();
		
        m_CalMonth.setTime(d);		
	}
	
	public void resetAll() {
		java.util.Date d = new java.util.Date();
		
		m_CalMonth.setTime(d);
		m_CalDay.setTime(d);
	}

	public long getCalMonthTimeInMillis() {
		return m_CalMonth.getTimeInMillis();
	}

	public void setCalMonthToFirstDay() {
		m_CalMonth.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	public void setCalDayToFirstDay() {
		m_CalDay.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	public int getCalMonthDayOfWeek() {
		return m_CalMonth.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Any month change re-anchors the day cursor, so the grid follows the month.
	 */
	public void addCalMonth(int months) {
		m_CalMonth.add(Calendar.MONTH, months);
		initCalDay();
	}

	public void addCalDay(int days) {
		m_CalDay.add(Calendar.DAY_OF_MONTH, days);
	}
		
	public int getCalMonthDay() {
		return m_CalMonth.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getCalMonth() {
		return m_CalMonth.get(Calendar.MONTH);
	}
	
	public int getCalMonthYear() {
		return m_CalMonth.get(Calendar.YEAR);
	}
	
	public int getMaxDaysOfMonth() {
		return m_CalMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
	}	
	
	/**
	 * Moves both cursors to day 1, then shifts the day cursor back to the start of its week. If
	 * the 1st is a Thursday, the delta is -3 and the day cursor lands on the Monday before. The
	 * weekday is read from the month cursor, so the day cursor must already hold the same month.
	 */
	private void setFirstDayOfCalendar() {
		int nDeltaDay = 0;
		int nDayOfWeek = 0;
		
		setCalMonthToFirstDay();
		setCalDayToFirstDay();
		
		// get the day of the week
		nDayOfWeek = getCalMonthDayOfWeek();
		switch(nDayOfWeek) {
		case Calendar.MONDAY:
			nDeltaDay = 0;
			break;
		case Calendar.TUESDAY:
			nDeltaDay = -1;
			break;
		case Calendar.WEDNESDAY:
			nDeltaDay = -2;
			break;
		case Calendar.THURSDAY:
			nDeltaDay = -3;
			break;
		case Calendar.FRIDAY:
			nDeltaDay = -4;
			break;
		case Calendar.SATURDAY:
			nDeltaDay = -5;
			break;
		case Calendar.SUNDAY:
			nDeltaDay = -6;
			break;	
		}
		// A Sunday start moves one more day back: a Thursday 1st gives -4, and a Sunday 1st gives
		// -7, a full row earlier.
		if(m_boolCalLocaleWeek == false) {
			nDeltaDay--; // begin with sunday
		}
		m_nDeltaDay = nDeltaDay;
		m_CalDay.add(Calendar.DATE, nDeltaDay);
	}

	public int getDeltaDays() {
		return(m_nDeltaDay);
	}
}
