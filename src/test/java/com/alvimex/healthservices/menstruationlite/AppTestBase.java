package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.alvimex.healthservices.menstruationlite.classes.CalendarDate;
import com.alvimex.healthservices.menstruationlite.classes.Constants;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Starts the app the way a user does and reads what it shows. ActCalendar, CalendarDate and
 * Constants keep state in static fields, which Robolectric carries from one test to the next:
 * each test starts from them reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Context app = RuntimeEnvironment.getApplication();
	private final List<DataBase> openDbs = new ArrayList<DataBase>();

	@Before
	public void resetStatics() {
		ReflectionHelpers.setStaticField(ActCalendar.class, "m_Db", null);
		CalendarDate.getInstance().resetAll();
		CalendarDate.getInstance().setCalendarLocaleWeek(true);
		Constants.getInstance().setBleedingPrognose(-1);
	}

	@After
	public void closeDbs() {
		for (DataBase db : openDbs) {
			db.close();
		}
	}

	/** The calendar, started from the launcher intent that the manifest declares. */
	protected ActivityController<ActCalendar> startCalendar() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(ActCalendar.class, launcher).setup();
	}

	/** Taps the day's cell in the calendar and starts the editor that it asks for. */
	protected static ActMainEdit openDay(ActCalendar calendar, long day) {
		cellOf(calendar, day).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActMainEdit.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActMainEdit.class, intent).setup().get();
	}

	/** A connection of the test's own to the app's database file. */
	protected DataBase db() {
		DataBase db = new DataBase(app).open();
		openDbs.add(db);
		return db;
	}

	protected static long plusDays(long date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTimeInMillis();
	}

	/** The date of the shown grid's cell with the given index. */
	protected static long dayOfGrid(int index) {
		return plusDays(CalendarDate.getInstance().getCalDayInMillis(), index);
	}

	/** The 42 day cells, row by row. */
	protected static List<DayView> cells(Activity calendar) {
		List<DayView> cells = new ArrayList<DayView>();
		TableLayout table = (TableLayout) calendar.findViewById(R.id.trMain1).getParent();
		for (int row = 1; row < table.getChildCount(); row++) {
			TableRow tableRow = (TableRow) table.getChildAt(row);
			for (int col = 0; col < tableRow.getChildCount(); col++) {
				cells.add((DayView) tableRow.getChildAt(col));
			}
		}
		return cells;
	}

	/** The cell of the given date in the shown grid, counted from CalendarDate's first cell. */
	protected static DayView cellOf(Activity calendar, long date) {
		Calendar cell = Calendar.getInstance();
		cell.setTimeInMillis(CalendarDate.getInstance().getCalDayInMillis());
		Calendar wanted = Calendar.getInstance();
		wanted.setTimeInMillis(date);
		for (DayView view : cells(calendar)) {
			if (cell.get(Calendar.YEAR) == wanted.get(Calendar.YEAR)
					&& cell.get(Calendar.DAY_OF_YEAR) == wanted.get(Calendar.DAY_OF_YEAR)) {
				return view;
			}
			cell.add(Calendar.DAY_OF_MONTH, 1);
		}
		throw new AssertionError("date not in the grid");
	}

	protected static final int NOTE = 0, COMPLAINTS = 1, PERIOD = 2;

	/** The icon of a cell that shows, or 0: its drawable's resource id. */
	protected static int icon(DayView cell, int which) {
		TableLayout table = (TableLayout) cell.getChildAt(0);
		TableRow row = (TableRow) table.getChildAt(which == NOTE ? 0 : 1);
		ImageView view = (ImageView) row.getChildAt(which == PERIOD ? 0 : 2);
		return view.getVisibility() == View.VISIBLE ? resId(view.getDrawable()) : 0;
	}

	protected static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	protected static Dialog latestDialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
