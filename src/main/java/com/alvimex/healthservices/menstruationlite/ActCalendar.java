package com.alvimex.healthservices.menstruationlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.CalendarDate;
import com.alvimex.healthservices.menstruationlite.classes.Constants;
import com.alvimex.healthservices.menstruationlite.classes.DlgCustom;
import com.alvimex.healthservices.menstruationlite.controller.BaseController;
import com.alvimex.healthservices.menstruationlite.controller.DayController;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;
import com.alvimex.healthservices.menstruationlite.models.MonthModel;

import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * Main calendar screen. It observes the MonthModel and redraws a six-by-seven day grid whenever
 * the model changes.
 */
public class ActCalendar extends Activity implements Observer {

	/**
	 * Static, so every ActCalendar instance and other activities share one database. It is null
	 * until the first onStart.
	 */
	private static DataBase m_Db = null;
	private static Context m_applicationContext = null;
	private static int counter = 0;

	private Observable m_Observable = null;
	private MonthModel m_MonthModel = null;
	private BaseController m_BaseController = null;

	private LinearLayout m_linLogo = null;
	private ImageView m_ivArrowLeft = null;
	private ImageView m_ivArrowRight = null;
	private TextView m_tvDate = null;
	private TableRow m_trCalRow1 = null;
	private TableRow m_trCalRow2 = null;
	private TableRow m_trCalRow3 = null;
	private TableRow m_trCalRow4 = null;
	private TableRow m_trCalRow5 = null;
	private TableRow m_trCalRow6 = null;
	private TextView m_tvWeekDayPos1 = null;
	private TextView m_tvWeekDayPos2 = null;
	private TextView m_tvWeekDayPos3 = null;
	private TextView m_tvWeekDayPos4 = null;
	private TextView m_tvWeekDayPos5 = null;
	private TextView m_tvWeekDayPos6 = null;
	private TextView m_tvWeekDayPos7 = null;

	private long m_lDate = 0L;
	private long[] m_arrBleedingDays;
	private int m_nAmountOfDays = -1;
	private int m_nMonth = -1;
	private int m_nYear = -1;
	private String m_strMonth = null;
	private String m_strDate = null;

	private Calendar m_CalToCompare = null;
	private Calendar m_CalToday = null;
	private int m_nVecSize = -1;
	public boolean m_boolInit = false;
	private DayController dayController = null;

	private boolean m_bWelcomeScreenOn = true;
	SharedPreferences m_oPreference = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Window features must be requested before any content is set; calling this after
		// setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Hintergrund
		findViewById(R.id.llCalendarBackground).getBackground().setDither(true);

		// Link to the publisher website
		m_linLogo = (LinearLayout) findViewById(R.id.LL01MainCalendar);
		m_linLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps-publisher.example"));
				startActivity(linkIntent);
			}
		});

		// instantiate variables
		m_arrBleedingDays = new long[42];
		m_tvDate = (TextView) findViewById(R.id.tvCalendar);
		m_trCalRow1 = (TableRow) findViewById(R.id.trMain1);
		m_trCalRow2 = (TableRow) findViewById(R.id.trMain2);
		m_trCalRow3 = (TableRow) findViewById(R.id.trMain3);
		m_trCalRow4 = (TableRow) findViewById(R.id.trMain4);
		m_trCalRow5 = (TableRow) findViewById(R.id.trMain5);
		m_trCalRow6 = (TableRow) findViewById(R.id.trMain6);

		m_applicationContext = getApplicationContext();

		// set Layout and OnClickListener for both arrow-buttons
		m_ivArrowLeft = (ImageView) findViewById(R.id.IVMainArrowLeft);
		m_ivArrowLeft.setFocusable(true);
		m_ivArrowRight = (ImageView) findViewById(R.id.IVMainArrowRight);
		m_ivArrowRight.setFocusable(true);
		// Both arrows use one listener class, which decides the direction by comparing view
		// identity.
		m_ivArrowLeft.setOnClickListener(new OnArrowClickListener());
		m_ivArrowRight.setOnClickListener(new OnArrowClickListener());

		// get current date
		m_CalToCompare = Calendar.getInstance();
		// m_CalToday is only set here, so "today" in the grid stays the date on which this
		// activity was created.
		m_CalToday = Calendar.getInstance();

		Date d = new Date();
		m_lDate = d.getTime();

		// initialize instances of MonthModel & CalendarDate and make Activity
		// MonthModel-Observer
		m_MonthModel = new MonthModel(this);
		// The activity must be registered as an observer before any updateMonthModel call, or the
		// first redraw is lost.
		observeModel(m_MonthModel);
		CalendarDate.getInstance().initCal();

		//get Preference               
		m_oPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Defaults to true, so the welcome dialog appears on the first start. After it has been
		// shown, false is committed below and it does not appear again unless the preference is
		// set back to true.
		m_bWelcomeScreenOn = m_oPreference.getBoolean("cbNagScreenOn", true);
			
		if (m_bWelcomeScreenOn){
			DlgCustom dlgWelcome = new DlgCustom(this, R.layout.welcome, R.string.dlgTitle, R.id.llWelcomeScreen);
			dlgWelcome.show();

			m_bWelcomeScreenOn = false;
		}
			
		//write preferences
		final SharedPreferences.Editor oEditor = m_oPreference.edit();
		oEditor.putBoolean("cbNagScreenOn", m_bWelcomeScreenOn);
		oEditor.commit();
	}

	/**
	 * 
	 * @return m_Db 
	 *///with this Method we can access the private variable m_Db from other Activities
	public static DataBase getDataBase(){
		// Returns null if no ActCalendar has run onStart yet.
		return m_Db;
	}

	/**
	 * Set in onCreate; null before the first ActCalendar is created.
	 */
	public static Context getContext(){
		return m_applicationContext;
	}

	public ActCalendar getObject(){
		return this;
	}

	/**
	 * This Method instantiates a new Database if necessary and connects it to
	 * other Classes.
	 * 
	 */
	@Override
	public void onStart(){
		super.onStart();

		// The database is created once and reopened on every start, because onStop closes it.
		if (m_Db == null){
			// create new DataBase
			m_Db = new DataBase(this);
		}

		if (!m_Db.isOpen()){
			m_Db.open();
		}

		// create new BaseController
		m_BaseController= new BaseController(this, m_Db);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart(){
		super.onRestart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause(){
		super.onPause();
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy(){
		// CalendarDate is a singleton, so it is reset here to stop a new instance from starting on
		// the month that was last viewed.
		super.onDestroy();

		// reset CalendarDate
		CalendarDate.getInstance().resetAll();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop(){
		super.onStop();
		// m_Db is always assigned in onStart, which runs before onStop, so it is never null here.
		if (m_Db.isOpen()){
			m_Db.close();
		}
	}

	/**
	 * Inserts a single instance of MonthModel as a member of Observable-Instance 
	 * 
	 * @param observable
	 */

	public void observeModel(Observable observable){
		m_Observable = observable;

		m_Observable.addObserver(this);
	}

	/**
	 * Refreshes the prognosis, the calendar table and the month text
	 * when the MonthModel changes
	 * 
	 * @param obs
	 * Observable object
	 * 
	 * @param arg
	 */
	@Override
	public void update(Observable obs, Object arg){
		// Prognosis runs before createTable so that the image masks drawn into the grid already
		// carry the prognosis bit. Notifications from any other Observable are ignored.
		if (obs instanceof MonthModel){

			//reset of marked menstruation-days
			setMenstruationPrognosis();

			// repaint layout of MonthModelContainer, set ArrowButtons & TextView
			createTable();

			changeTextOfMonth();
		} // if arg instanceof MonthModel

	}// update

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume(){
		super.onResume();

		//get preference values
		final SharedPreferences oPreference= PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		int nBleedingPrognose = Constants.getInstance().getBleedingPrognoseDefault();
		
		nBleedingPrognose = oPreference.getInt("customPref", nBleedingPrognose);
		
		final boolean boolCalendarLocale = oPreference.getBoolean("calLocale", true);

		Constants.getInstance().setBleedingPrognose(nBleedingPrognose);
		// The week start must be stored before updateMonthModel below, so that the rebuilt grid
		// uses the same first weekday as the header labels.
		CalendarDate.getInstance().setCalendarLocaleWeek(boolCalendarLocale);

		// true puts Monday first and false puts Sunday first. The header views keep their
		// Monday-based IDs and only their labels move.
		if (boolCalendarLocale){
			m_tvWeekDayPos1 = (TextView) findViewById(R.id.TVCalendarMonday);
			m_tvWeekDayPos1.setText(R.string.weekMonday);
			m_tvWeekDayPos2 = (TextView) findViewById(R.id.TVCalendarTuesday);
			m_tvWeekDayPos2.setText(R.string.weekTuesday);
			m_tvWeekDayPos3 = (TextView) findViewById(R.id.TVCalendarWednesday);
			m_tvWeekDayPos3.setText(R.string.weekWednesday);
			m_tvWeekDayPos4 = (TextView) findViewById(R.id.TVCalendarThursday);
			m_tvWeekDayPos4.setText(R.string.weekThursday);
			m_tvWeekDayPos5 = (TextView) findViewById(R.id.TVCalendarFriday);
			m_tvWeekDayPos5.setText(R.string.weekFriday);
			m_tvWeekDayPos6 = (TextView) findViewById(R.id.TVCalendarSaturday);
			m_tvWeekDayPos6.setText(R.string.weekSaturday);
			m_tvWeekDayPos7 = (TextView) findViewById(R.id.TVCalendarSunday);
			m_tvWeekDayPos7.setText(R.string.weekSunday);
		}else{
			m_tvWeekDayPos1 = (TextView) findViewById(R.id.TVCalendarMonday);
			m_tvWeekDayPos1.setText(R.string.weekSunday);
			m_tvWeekDayPos2 = (TextView) findViewById(R.id.TVCalendarTuesday);
			m_tvWeekDayPos2.setText(R.string.weekMonday);
			m_tvWeekDayPos3 = (TextView) findViewById(R.id.TVCalendarWednesday);
			m_tvWeekDayPos3.setText(R.string.weekTuesday);
			m_tvWeekDayPos4 = (TextView) findViewById(R.id.TVCalendarThursday);
			m_tvWeekDayPos4.setText(R.string.weekWednesday);
			m_tvWeekDayPos5 = (TextView) findViewById(R.id.TVCalendarFriday);
			m_tvWeekDayPos5.setText(R.string.weekThursday);
			m_tvWeekDayPos6 = (TextView) findViewById(R.id.TVCalendarSaturday);
			m_tvWeekDayPos6.setText(R.string.weekFriday);
			m_tvWeekDayPos7 = (TextView) findViewById(R.id.TVCalendarSunday);
			m_tvWeekDayPos7.setText(R.string.weekSaturday);

		}

		// The model's return value becomes the init flag that is passed into the next update call.
		m_boolInit=m_MonthModel.updateMonthModel(m_boolInit);
	} // onResume()

	/**
	 *   sets the color on the calendar
	 */
	public void createTable(){

		// delete all DayViews from firstRow
		m_trCalRow1.removeAllViews();
		// delete all DayViews from secondRow
		m_trCalRow2.removeAllViews();

		// delete all DayViews from thirdRow
		m_trCalRow3.removeAllViews();

		// delete all DayViews from fourthRow
		m_trCalRow4.removeAllViews();

		// delete all DayViews from fifthRow
		m_trCalRow5.removeAllViews();

		// delete all DayViews from sixthRow
		m_trCalRow6.removeAllViews();

		// day counter
		int nIndex = 0;
		// The grid is six rows of seven cells, so the MonthModel must hold at least 42 day
		// controllers; nIndex runs from 0 to 41 across all rows.
		DayView dayView=null; 

		// get all DayViews, set date and populate the firstRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){
			//get DayView and corresponding Date from Model 
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView(); 
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			// m_CalToCompare is shared with checkIsDayToday, which sets it to the same date again.
			// The day number has to be read here, before the color check.
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);

			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));

			//add DayView to table
			m_trCalRow1.addView(dayView);

			//counter++
			nIndex++;
		}// for firstRow

		// get all DayViews and populate the secondRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){

			//get DayView and corresponding Date from Model
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView();
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);
			
			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));

			//add DayView to table
			m_trCalRow2.addView(dayView);

			//counter++
			nIndex++;
		}// for secondRow

		// get all DayViews and populate the thirdRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){
			//get DayView and corresponding Date from Model
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView();
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);

			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));
			
			//add DayView to table
			m_trCalRow3.addView(dayView);

			//counter++
			nIndex++;
		}// for thirdRow

		// get all DayViews and populate the fourthRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){
			//get DayView and corresponding Date from Model
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView();
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);

			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));
			
			//add DayView to table
			m_trCalRow4.addView(dayView);

			//counter++
			nIndex++;
		}// for fourthRow

		// get all DayViews and populate the fifthRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){

			//get DayView and corresponding Date from Model
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView();
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);

			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));
			
			//add DayView to table
			m_trCalRow5.addView(dayView);

			//counter++
			nIndex++;
		}// for fifthRow

		// get all DayViews and populate the sixthRow
		for (int col = 0; col < Constants.AMOUNT_OF_COLS; col++){

			//get DayView and corresponding Date from Model
			dayView =m_MonthModel.getDayControllers(nIndex).getDayView();
			int nImageMask = m_MonthModel.getDayControllers(nIndex).getDayModel().getImageMask();
			long lDate = m_MonthModel.getDayControllers(nIndex).getDayModel().getDate();
			m_CalToCompare.setTimeInMillis(lDate); 
			int nDay = m_CalToCompare.get(Calendar.DAY_OF_MONTH);

			//set those values on dayModel
			dayView.setImageMask(nImageMask);
			dayView.setDay(nDay);

			//change color regarding to date and if the day is today
			dayView.changeViewOfDay(checkIsDayPartOfThisMonth(nIndex), checkIsDayToday(lDate));
			
			//add DayView to table
			m_trCalRow6.addView(dayView);

			//counter++
			nIndex++;
		}// for sixthRow

		// reset the amount of days e.g. with every change "nMonth & nYear
		m_nAmountOfDays = -1;
	}// createTable()

	/**
	 * Checks whether the cell at the given index belongs to the shown month
	 * 
	 * @param nCurrentDay
	 * the current day from the iterator of the for loop (int)
	 * 
	 * @return boolean true or false
	 */
	private boolean checkIsDayPartOfThisMonth(int nCurrentDay){
		// Relies on being called for cells 0, 1, 2 … in ascending order within one createTable
		// pass. m_nAmountOfDays is only filled in when the first day of the month is reached, and
		// createTable sets it back to -1 after the last row. Called out of order or for an index
		// above deltaDays before that, it returns true.
		boolean bPartOfMonth = true;
		int deltaDays =0;

		//set delta time days to months start
		deltaDays = CalendarDate.getInstance().getDeltaDays()*-1;

		// if counter is less than delta-time days the day is not part of this month
		if (nCurrentDay < deltaDays){
			bPartOfMonth = false;
		}// if nCounter < deltaMonth
		else if(nCurrentDay >= deltaDays){
			// first day of month hits if you work with dates
			if (nCurrentDay == deltaDays){
				m_nAmountOfDays = CalendarDate.getInstance()
				.getMaxDaysOfMonth();
			}

			// if counter is "equal or more" than the amountOfDays
			// the day is not part of
			// this month
			if (m_nAmountOfDays != -1){

				// Worked example: getDeltaDays() gives -3, so deltaDays is 3 and cells 0-2 belong
				// to the previous month. With 31 days, cells 3 to 33 are in the month and cells 34
				// to 41 are not.
				if (nCurrentDay >= (m_nAmountOfDays+deltaDays)){
					bPartOfMonth = false;
				}else{
					bPartOfMonth = true;
				}
			} //m_nAmountOfDays != -1 Case		
		} // else

		return bPartOfMonth;

	}// checkIsDayPartOfThisMonth(int)

	/**
	 * Retrieves the current date and the date to compare and returns true
	 * if the current date is == date to compare
	 * 
	 * @param lDay
	 * the date to compare
	 * @return boolean
	 */
	private boolean checkIsDayToday(long lDay){
		//set timemillis to compare against cal
		m_CalToCompare.setTimeInMillis(lDay);

		boolean bToday = false;

		// Day, month and year are compared separately so that the time of day does not matter.
		if ((m_CalToday.get(Calendar.DAY_OF_MONTH) == m_CalToCompare.get(Calendar.DAY_OF_MONTH)) 
				&& (m_CalToday.get(Calendar.MONTH) == m_CalToCompare.get(Calendar.MONTH)) 
				&& (m_CalToday.get(Calendar.YEAR) == m_CalToCompare.get(Calendar.YEAR))){
			bToday = true;
		}else{
			bToday = false;
		}

		return bToday;
	}// checkIsDayToday(long)

	/**
	 * This Method checks if a bleedingLength is defined in the database.
	 *<p> If so it sets the bleedingprognose on the correct days 
	 * and returns true if the day is marked as bleedingday
	 * and sets the total number of days into a array, too.</p>
	 */	
	public void setMenstruationPrognosis(){
		//today for comparism with 
		Date date = new Date();		
		// Today, including the time of day, is used as the lower bound: prognoses are marked only
		// after this moment.
		Calendar auxCalToday = Calendar.getInstance();
		
		//today as long
		long auxToday = date.getTime();
		
		//set timeInMillis
		auxCalToday.setTimeInMillis(auxToday);
		
		//get the amount of prognosedays
		int nPeriodLength = Constants.getInstance().getBleedingPrognose();

		// change the sign of the count of the prognose
		// to subtract the bleedingdays correctly 
		nPeriodLength = nPeriodLength*-1;

		// set the start date to the first bleedingday
		CalendarDate.getInstance().addCalDay(nPeriodLength);
		// P is the bleeding-prognosis length taken from Constants; here the cursor stands P days
		// before where it started.
		long start= CalendarDate.getInstance().getCalDayInMillis();

		// set the end date to the last bleedingday
		// change the sign of the count of the bleedingdays
		// to add them correctly 
		nPeriodLength = nPeriodLength*-1;

		CalendarDate.getInstance().addCalDay(nPeriodLength);
		CalendarDate.getInstance().addCalDay(42-(nPeriodLength));
		long end = CalendarDate.getInstance().getCalDayInMillis();
		// Together with the moves above this leaves the CalendarDate cursor where it started: with
		// P = 28 it goes back 28 days (start), forward 28 and then 14 more (end), then back 14.
		// The window therefore covers the 42 days before the cursor's 42-day span, shifted back by
		// P, so a bleeding day moved forward by P lands inside that span.
		CalendarDate.getInstance().addCalDay(-(42-(nPeriodLength)));

		// get number of bleedingdays from the start to the end 
		m_arrBleedingDays = m_Db.getBleedingDays(start, end);
		
		
		// definition of a period if there are some dates		
		//holds the prognosed days
		Calendar calPeriodDay = Calendar.getInstance();
		Calendar calDayModel = Calendar.getInstance();
		
		//set length of the array
		int arrSize = 0;
		
		//counts the bleeding days that are set in the array
		for (int i = 0; i < 42; i++){
			// Zero means an empty slot. getBleedingDays must return at least 42 entries, or this
			// loop goes out of bounds.
			if (m_arrBleedingDays[i] != 0){
				arrSize++;
			}
		}//for
		
		// create prognosis
		if (arrSize > 0){
			// Every cell is searched for each bleeding date, so the cost is arrSize times the
			// number of day controllers.
			int dayControllerSize = m_MonthModel.dayControllerLength();
			
			// Only the first arrSize entries are read, so this assumes the non-zero dates returned
			// by getBleedingDays are packed at the front of the array.
			for (int k=0; k<arrSize; k++){
							
				long daysInLong = m_arrBleedingDays[k];
				
				// bleeding date to a calendar 
				calPeriodDay.setTimeInMillis(daysInLong);
				// go periodLength ahead
				calPeriodDay.add(Calendar.DAY_OF_MONTH,
						nPeriodLength);
				
				
				/*it checks every dayPrognosis, is it already a set-prognosis
				 *  or could be the dateToSearchFor already saved and set the correct bleedingprognose-stuff
				 */
				for (int j=0; j<dayControllerSize; j++){
					dayController =m_MonthModel.getDayControllers(j);
					
					// initialize
					daysInLong=dayController.getDateInMillis();
					// set calendar to date of dayModel
					calDayModel.setTimeInMillis(daysInLong);
					
					int nImageMask = dayController.getDayModel().getImageMask();
					
					// Calendar.equals compares the exact instant and the calendar settings, so a
					// match needs the shifted bleeding date and the day model to hold identical
					// milliseconds. after() is strict, so only cells later than the current moment
					// get a prognosis.
					// if prognosis is in the future, refresh the ArrayList
					if (calDayModel.equals(calPeriodDay)
							&& calDayModel.after(auxCalToday)){
						// set bleedingprognose IF it's a date in the future 
						//add bleedingImage									
						nImageMask |= Constants.IMG_POSS_MENSTRUATION_START;
						// IMG_POSS_MENSTRUATION_START marks a prognosed bleeding day and is OR-ed onto
						// the existing bits. One shifted date can match at most one cell, so the
						// search stops at the first hit.
						dayController.addMenstruationPrognose(nImageMask);
						break;
					}			
				}// for
								
				// go back to bleedingday
				calPeriodDay.set(Calendar.DAY_OF_MONTH,
						(nPeriodLength *-1));

			}//for arrSize

		}//if arrSize>0
			
	}// setMenstruationPrognosis()


	/**
	 * This Method returns the correct String from a Integer 
	 * e.g. 0 is January
	 * 
	 * @param nMonth
	 * value between 0 and 11
	 * @return String Month
	 */
	public String getChosenMonth(int nMonth){
		// monthString contains the correct month
		String monthString;

		// The month is 0-based, as with Calendar.MONTH. Any value outside 0-11 returns a fixed
		// fallback text.
		switch (nMonth) {
		case 0:
			monthString = getBaseContext().getString(R.string.monthJanuary);
			break;
		case 1:
			monthString = getBaseContext().getString(R.string.monthFebruary);
			break;
		case 2:
			monthString = getBaseContext().getString(R.string.monthMarch);
			break;
		case 3:
			monthString = getBaseContext().getString(R.string.monthApril);
			break;
		case 4:
			monthString = getBaseContext().getString(R.string.monthMay);
			break;
		case 5:
			monthString = getBaseContext().getString(R.string.monthJune);
			break;
		case 6:
			monthString = getBaseContext().getString(R.string.monthJuly);
			break;
		case 7:
			monthString = getBaseContext().getString(R.string.monthAugust);
			break;
		case 8:
			monthString = getBaseContext().getString(R.string.monthSeptember);
			break;
		case 9:
			monthString = getBaseContext().getString(R.string.monthOctober);
			break;
		case 10:
			monthString = getBaseContext().getString(R.string.monthNovember);
			break;
		case 11:
			monthString = getBaseContext().getString(R.string.monthDecember);
			break;
		default:
			monthString = "no month found";
			break;
		}// Switch month

		return monthString;
	}// getChosenMonth(int)

	/**
	 * sets the correct month and year on the pictureArea
	 */
	private void changeTextOfMonth(){

		// m_strDate contains month and year
		m_nMonth = CalendarDate.getInstance().getCalMonth();
		// The year comes from CalendarDate as well, so the title follows the month being shown,
		// not the current date.
		m_nYear = CalendarDate.getInstance().getCalMonthYear();
		m_strMonth = getChosenMonth(m_nMonth);
		m_strDate = m_strMonth + " " + m_nYear;

		// if m_tvDate exists, show the value
		if (m_tvDate != null){
			// show date on mainmenu
			m_tvDate.setText(m_strDate);
		}// if tvDate =! null

	}// changeTextOfMonth()


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);

		// Hier wird unser Menu Object instanziiert und mit unserer MenuDefinition aufgefüllt
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.calendermenu, menu);
		 
		return (true);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		//	 Für jede Option individuelles Verhalten beim Klick
		
		switch (item.getItemId()) {
		case R.id.optCalendar_Legende:
			m_BaseController.showLegend();
			return true;

		case R.id.optCalendar_Information:
			m_BaseController.showInfo();
			return true;
		case R.id.optCalendar_Hilfe:
			m_BaseController.showHelpCalendar();			
			return true;
		case R.id.optCalendar_Settings:
			
			//share preference
			Intent intPref = new Intent(this, ActPrefMenstruation.class);
			startActivity(intPref);
			
			return true;
			
		case R.id.optCalendar_Home:
			//reset calendar and show current month
			CalendarDate.getInstance().resetAll();
			// resetAll followed by initCal moves the calendar back to the current month before the
			// model is rebuilt.
			CalendarDate.getInstance().initCal();
			
        	changeTextOfMonth();
            	
        	m_MonthModel.updateMonthModel(m_boolInit);
            return true;
        
		case R.id.optCalendar_Outlook:
			m_BaseController.showOutlook();
			return true;
		case R.id.optExport_Database:
			//exports database
			m_BaseController.exportDB();

			return true;
		}
		return (false);
	}// onOptionsItemSelected(MenuItem)


	/**
	 * This Class defines the Behaviour of a Listener from a Views 
	 * set OnClickListener
	 *
	 */

	private class OnArrowClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view){
			// arrow for going back on timeline
            if (view == m_ivArrowLeft){
            	// Only the displayed month moves; updateMonthModel below then rebuilds the cells
            	// and triggers the redraw.
            	CalendarDate.getInstance().addCalMonth(-1);
            // arrow for going forward on timeline
            }else if (view == m_ivArrowRight){
            	CalendarDate.getInstance().addCalMonth(1);
            }

            // change the values of MonthModelContainer
            // -> changes the layout
            m_MonthModel.updateMonthModel(m_boolInit);
		}
	}

}// Activity
