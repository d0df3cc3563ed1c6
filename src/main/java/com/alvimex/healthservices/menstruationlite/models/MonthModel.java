/*
 * Observable model for a six-by-seven grid of day controllers covering the visible calendar month.
 * The first updateMonthModel call (bInit false) creates every controller, its model and its view;
 * later calls only give each existing controller a fresh DayModel. Both passes walk the shared
 * CalendarDate cursor from initCalDay, one day per cell, and call initCalDay again at the end. A
 * delete in any cell refreshes the whole grid and notifies observers.
 */
package com.alvimex.healthservices.menstruationlite.models;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.ActCalendar;
import com.alvimex.healthservices.menstruationlite.classes.CalendarDate;
import com.alvimex.healthservices.menstruationlite.controller.DayController;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;

import java.util.Observable;

public class MonthModel extends Observable {
	
	/**
	 * Scratch values reused on each loop pass; after a pass they hold the last cell's values.
	 */
	private int 									nEventId 						= -1;
	private int										nImageMask 						= 0;
	private DayModel								dayModel 						= null;
	private DayView 								dayView  						= null;
	private DayController 							dayController					= null;
	private Context 								m_Context 						= null;
	private DayController[]							m_arrDayControllers				= null;
	
	public MonthModel( Context context ) {
		m_Context = context;
		m_arrDayControllers = new DayController[ 42 ];//for six rows of seven days
	}
	
	/**
	 * Observable ignores notifyObservers unless setChanged was called first.
	 */
	public void modelChanged() {
		/** Notify observers. */
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * Always returns true, so a caller that stores the result and passes it back takes the refresh
	 * path next time.
	 */
	public boolean updateMonthModel( boolean bInit ) {
			if( bInit ) {
				// Dereferences every array slot, so it needs initDayControllers to have filled all
				// 42 first.
				setDayControllers();
			}// end if
			else {
				initDayControllers();
				bInit = true;
			}
			this.modelChanged();
			return bInit;
	}// end updateMonthModel
	
	private void setDayControllers() {
		CalendarDate.getInstance().initCalDay();
		
		for( int i = 0, arrSize = m_arrDayControllers.length; i < arrSize ; i++ ) {

			// check if a day has any other events than only the date and view it
				long lDate = CalendarDate.getInstance().getCalDayInMillis();
				
				// When no row exists the returned id is passed to getImageMaskOfDay unchanged.
				this.nEventId = ActCalendar.getDataBase().checkIfDayExists( lDate );
				this.nImageMask = ActCalendar.getDataBase().getImageMaskOfDay(this.nEventId);
				
				this.dayModel = new DayModel( lDate, this.nImageMask, i );
				
				// Existing controllers and views are kept; only the model is swapped and
				// initContextMenuDialog called again.
				this.m_arrDayControllers[i].setDayModel( this.dayModel );
				this.m_arrDayControllers[i].initContextMenuDialog();
			CalendarDate.getInstance().incCalDay();
		}// end for
		CalendarDate.getInstance().initCalDay();
	}// end setDayControllers
	
	public int dayControllerLength() {
		return m_arrDayControllers.length;
	}
	
	private void initDayControllers() {
		
		CalendarDate.getInstance().initCalDay();
		
		for( int i = 0, arrSize = m_arrDayControllers.length; i < arrSize ; i++ ) {

			// check if a day has any other events than only the date and view it
			long lDate = CalendarDate.getInstance().getCalDayInMillis();
				
			this.nEventId = ActCalendar.getDataBase().checkIfDayExists( lDate );
			this.nImageMask = ActCalendar.getDataBase().getImageMaskOfDay(this.nEventId);
				
			this.dayModel = new DayModel( lDate, this.nImageMask, i );
			// Each cell gets its own view, built from ActCalendar's context rather than m_Context.
			this.dayView = new DayView();
			this.m_arrDayControllers[i] = new DayController( this.m_Context, this.dayModel, this.dayView );
			this.m_arrDayControllers[i].setOnDeleteClickListener(new OnDeleteClickListener());
			
			CalendarDate.getInstance().incCalDay();
		}// end for
		CalendarDate.getInstance().initCalDay();
	}
	
	/**
	 * No bounds check: i must lie in 0 to 41.
	 */
	public DayController getDayControllers( int i ) {
		return this.m_arrDayControllers[i];
	}
	
	private class OnDeleteClickListener implements DayController.OnDeleteClickListener {

		@Override
		public void onDelete() {
			
			// A delete can change any cell's icons, so all 42 models are reloaded before observers
			// are told.
			setDayControllers();
			modelChanged();			
		}
		
	}
	
}
