/*
 * Holds one calendar day's timestamp and its icon bitmask, and forwards per-day queries and
 * deletes to ActCalendar.getDataBase(), keyed by that timestamp. Each delete method removes one
 * kind of entry and then reloads the cached mask from the database. getRawImageMask reads the
 * stored mask without touching the cached one.
 */
package com.alvimex.healthservices.menstruationlite.models;

import com.alvimex.healthservices.menstruationlite.ActCalendar;

public class DayModel {
	
	private long	m_lDate 			= 0;
	private int		m_ImageMask 	= 0;
	
	public DayModel( long lDate, int imageMask, int cellId ) {
		
		this.m_ImageMask = imageMask;
		
		m_lDate = lDate;
		
	}
	
	public void setDate(long lDate) {
		this.m_lDate = lDate;				
	}
	
	public int deleteDay() {
		int nEventId = ActCalendar.getDataBase().deleteDay(this.m_lDate);
		
		// The mask is re-read using the id returned by the delete, so the cached value follows
		// what is now stored for the day.
		this.m_ImageMask = ActCalendar.getDataBase().getImageMaskOfDay(nEventId);
		
		return nEventId;
	}
	public int deleteMenstruation() {
		int nEventId = ActCalendar.getDataBase().deleteBleedingOfDay(this.m_lDate);
		
		this.m_ImageMask = ActCalendar.getDataBase().getImageMaskOfDay(nEventId);
		
		return nEventId;
	}
	public int deleteComplaints() {
		int nEventId = ActCalendar.getDataBase().deleteComplaintsOfDay(this.m_lDate);
		
		this.m_ImageMask = ActCalendar.getDataBase().getImageMaskOfDay(nEventId);
		
		return nEventId;
	}
	public int deleteNote() {
		int nEventId = ActCalendar.getDataBase().deleteNoteOfDay(this.m_lDate);
		
		this.m_ImageMask = ActCalendar.getDataBase().getImageMaskOfDay(nEventId);
		
		return nEventId;
	}
	
	public int getImageMask() {
		return m_ImageMask;
	}
	
	/**
	 * Reads straight from the database: an id of -1 skips the lookup and returns 0, meaning no
	 * icon bits are set.
	 */
	public int getRawImageMask() {
		int nEventId = ActCalendar.getDataBase().checkIfDayExists(this.m_lDate);
		int nImageMask = 0;
		
		if ( nEventId != -1 )
			nImageMask = ActCalendar.getDataBase().getImageMaskOfDay(nEventId);
		
		return nImageMask;
	}
	
	public void setImageMask(int nImageMask) {
		m_ImageMask = nImageMask;
	}
	public long getDate() {
		return m_lDate;
	}
	
	
}
