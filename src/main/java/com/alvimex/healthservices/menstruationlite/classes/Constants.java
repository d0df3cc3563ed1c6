/*
 * Shared values for the calendar grid, the day markers, the delete menu choices and the allowed
 * bleeding and complaint ranges. One mutable setting, the bleeding prognosis length, is reached
 * through the single instance.
 */
package com.alvimex.healthservices.menstruationlite.classes;

/**
 * Class which holds several constants for the application.
 */
public class Constants {
	public static final int MIN_BLEEDING				= 1;
	public static final int MAX_BLEEDING				= 3;
	/**
	 * Six rows of seven cells give 42, enough for a 31-day month even when the grid starts up to
	 * seven days before the 1st.
	 */
	public static final int AMOUNT_OF_ROWS 			= 6;
	public static final int AMOUNT_OF_COLS 			= 7;
	
	// day flags
	public static final int IMG_NOTE						= 0x00000001;
	/**
	 * These flags and IMG_NOTE above each use a separate bit, so they can be OR-ed into one day's
	 * image mask.
	 */
	public static final int IMG_COMPLAINTS				= 0x00000002;
	public static final int IMG_MENSTRUATION_START		= 0x00000004;
	public static final int IMG_POSS_MENSTRUATION_START	= 0x00000008;
	
	// delete menu options
	public static final int MENU_DELETE_ALL				= 0;
	public static final int MENU_DELETE_BLEEDING		= 1;
	public static final int MENU_DELETE_COMPLAINTS		= 2;
	public static final int MENU_DELETE_NOTE			= 3;
	
	// vibrator
	public static final int VIBRATOR_TIMER				= 75;

	// complaints
	public static final int MIN_COMPLAINT_INTENSITY		= 0;
	public static final int MAX_COMPLAINT_INTENSITY		= 5;
	
	// bleeding intensity
	public static final int NO_BLEEDING_INPUT			= 0;
	public static final int BLEEDING_WEAK				= 1;
	public static final int BLEEDING_NORMAL				= 2;
	public static final int BLEEDING_HEAVY				= 3;

	// the days for bleeding prognosis
	private static final int  BLEEDING_PROGNOSE_DEFAULT = 28;
	/**
	 * Holds -1 until setBleedingPrognose is called; the default getter gives 28 instead.
	 */
	private int bleeding_prognose =-1;
	
	private static final Constants m_oInstance = new Constants();
	
	private Constants() {
		
	}
	
	public int getBleedingPrognoseDefault() {
		return BLEEDING_PROGNOSE_DEFAULT;
	}
	public void setBleedingPrognose(int NewPrognose) {
		bleeding_prognose = NewPrognose;
	}
	public int getBleedingPrognose(){
		return bleeding_prognose;
	}
	
	static public Constants getInstance() {
		return m_oInstance;
	}
}
