/*
 * Tests the calendar screen and the DataBase behind it. Most tests start the calendar activity,
 * move between months with the arrow views and the Home menu item, and then read each cell's
 * background and icons as drawable resource ids. The database tests store and delete day entries
 * directly and check three things: the per-day bit mask, the ids filled into two tables, and the
 * range query for bleeding days. The last test works on CalendarDate alone to find the date in the
 * grid's first cell. AppTestBase resets the statics before every test, so each test starts with
 * Monday-first weeks and no database held by ActCalendar.
 */
package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.CalendarDate;
import com.alvimex.healthservices.menstruationlite.classes.Complaint;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarTest extends AppTestBase {

	@Test
	public void arrowsAndHomeChangeTheShownMonth() {
		// setup() runs the activity through create, start and resume, so the grid for the current
		// month is drawn before the first click.
		ActCalendar calendar = startCalendar().get();
		Calendar month = Calendar.getInstance();
		// month holds the expected first day of the shown month. Setting day 1 before any month is
		// added keeps a day such as the 31st from rolling into the month after when it moves into
		// a shorter month.
		month.set(Calendar.DAY_OF_MONTH, 1);

		calendar.findViewById(R.id.IVMainArrowLeft).performClick();
		month.add(Calendar.MONTH, -1);
		assertShows(calendar, month);

		// The first right arrow returns to the current month and the second moves one past it, so
		// the net change from the previous state is two months.
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		month.add(Calendar.MONTH, 2);
		assertShows(calendar, month);

		// Home returns to the current month, one month back from the expected month.
		shadowOf(calendar).clickMenuItem(R.id.optCalendar_Home);
		month.add(Calendar.MONTH, -1);
		assertShows(calendar, month);
		// The cell holding today is the only one checked for the today background; cellOf finds it
		// by counting days from CalendarDate's first cell.
		assertEquals(R.drawable.btn_custom_bg_today,
				resId(cellOf(calendar, System.currentTimeMillis()).getBackground()));
	}

	private static void assertShows(ActCalendar calendar, Calendar firstOfMonth) {
		// The header is the month name from getChosenMonth for the month index, then a space, then
		// the four-digit year.
		assertEquals(calendar.getChosenMonth(firstOfMonth.get(Calendar.MONTH)) + " " + firstOfMonth.get(Calendar.YEAR),
				((TextView) calendar.findViewById(R.id.tvCalendar)).getText().toString());
		DayView first = cellOf(calendar, firstOfMonth.getTimeInMillis());
		assertTrue(resId(first.getBackground()) != R.drawable.btn_custom_bg_grey);
		// before is the last day of the previous month and after is the first day of the next
		// month; both are built on clones, so the caller's firstOfMonth stays unchanged.
		Calendar before = (Calendar) firstOfMonth.clone();
		before.add(Calendar.DAY_OF_MONTH, -1);
		Calendar after = (Calendar) firstOfMonth.clone();
		after.add(Calendar.MONTH, 1);
		// The next month's first day always lies inside the 42 cells: at most 6 leading days plus
		// 31 days puts it at index 37 or lower.
		assertEquals(R.drawable.btn_custom_bg_grey, resId(cellOf(calendar, after.getTimeInMillis()).getBackground()));
		// When the month starts in cell 0, the day before it is not in the grid and cellOf would
		// throw, so that check runs only in the other case.
		if (cells(calendar).get(0) != first) {
			assertEquals(R.drawable.btn_custom_bg_grey, resId(cellOf(calendar, before.getTimeInMillis()).getBackground()));
		}
	}

	/** Stores a note, complaints and bleeding on the day. */
	private void storeAll(DataBase db, long day) {
		// Bleeding strength 2 with complaint id 1 at intensity 3 makes the day carry all three
		// parts at once.
		db.setNoteOfDay("note", day);
		db.setComplaintsOfDay(complaints(1, 3), day);
		db.setBleedingOfDay(2, day);
	}

	private static ArrayList<Complaint> complaints(int id, int intensity) {
		Complaint complaint = new Complaint();
		complaint.setComplaintId(id);
		complaint.setIntensity(intensity);
		ArrayList<Complaint> list = new ArrayList<Complaint>();
		list.add(complaint);
		return list;
	}

	@Test
	public void storedDayShowsItsIconsAndEachLongPressChoiceRemovesItsPart() {
		// Today's date is used because the calendar opens on the current month, so its cell is
		// always in the first grid shown.
		long day = System.currentTimeMillis();
		DataBase db = db();
		storeAll(db, day);
		// The data is stored before the activity starts, so the grid reads it during setup rather
		// than after a redraw.
		ActCalendar calendar = startCalendar().get();
		DayView cell = cellOf(calendar, day);
		assertEquals(R.drawable.ic_note, icon(cell, NOTE));
		assertEquals(R.drawable.ic_complaint, icon(cell, COMPLAINTS));
		assertEquals(R.drawable.ic_period, icon(cell, PERIOD));

		// This first menu is cancelled without a choice. Each later long press must then open a
		// fresh dialog, which longPressChoose checks with isShowing.
		assertTrue(cell.performLongClick());
		latestDialog().cancel();
		longPressChoose(cell, R.id.TVContextMenuDelBleeding);
		assertEquals(0, db.getBleedingOfDay(day));
		assertEquals("note", db.getNoteOfDay(day));
		// The same DayView is checked again without restarting the activity, so the delete redraws
		// the cell in place.
		assertEquals(0, icon(cell, PERIOD));
		assertEquals(R.drawable.ic_note, icon(cell, NOTE));

		longPressChoose(cell, R.id.TVContextMenuDelComplaints);
		assertEquals(0, db.getComplaintsOfDay(day).size());
		assertEquals(0, icon(cell, COMPLAINTS));
		assertEquals(R.drawable.ic_note, icon(cell, NOTE));

		longPressChoose(cell, R.id.TVContextMenuDelNote);
		assertNull(db.getNoteOfDay(day));
		assertEquals(0, icon(cell, NOTE));
		// Removing the note, the day's last part, removes the day's row as well, so
		// checkIfDayExists answers -1.
		assertEquals(-1, db.checkIfDayExists(day));

		// All three parts are stored again so that the single DelEntry choice can be shown to
		// clear them together.
		storeAll(db, day);
		longPressChoose(cell, R.id.TVContextMenuDelEntry);
		assertEquals(-1, db.checkIfDayExists(day));
		assertEquals(0, db.getComplaintsOfDay(day).size());
		assertEquals(0, icon(cell, NOTE) + icon(cell, COMPLAINTS) + icon(cell, PERIOD));
	}

	/**
	 * latestDialog idles the main looper first, so the menu posted by the long press is showing
	 * before it is checked and clicked.
	 */
	private static void longPressChoose(DayView cell, int choice) {
		assertTrue(cell.performLongClick());
		Dialog menu = latestDialog();
		assertTrue(menu.isShowing());
		click(menu, choice);
	}

	@Test
	public void bleedingDayPredictsThePeriodAfterTheDefaultLengthOnlyInTheFuture() {
		// dayOfGrid counts from CalendarDate's first cell, so each date must be read while its
		// month is shown: future is cell 10 of next month's grid and past is cell 5 of last
		// month's grid.
		ActCalendar calendar = startCalendar().get();
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		long future = dayOfGrid(10);
		calendar.findViewById(R.id.IVMainArrowLeft).performClick();
		calendar.findViewById(R.id.IVMainArrowLeft).performClick();
		long past = dayOfGrid(5);

		DataBase db = db();
		// Each bleeding day lies 28 days before its target, the period length the settings show by
		// default.
		db.setBleedingOfDay(1, plusDays(future, -28));
		db.setBleedingOfDay(1, plusDays(past, -28));
		// Two right arrows go from last month back to next month, so the grid is redrawn from the
		// database after the bleeding days were stored.
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		assertEquals(R.drawable.ic_period_predict, icon(cellOf(calendar, future), PERIOD));
		// Only the day exactly 28 days later gets the prediction icon; the days on either side of
		// it stay empty.
		assertEquals(0, icon(cellOf(calendar, plusDays(future, -1)), PERIOD));
		assertEquals(0, icon(cellOf(calendar, plusDays(future, 1)), PERIOD));

		calendar.findViewById(R.id.IVMainArrowLeft).performClick();
		calendar.findViewById(R.id.IVMainArrowLeft).performClick();
		// The same 28-day offset shows nothing in last month's grid.
		assertEquals(0, icon(cellOf(calendar, past), PERIOD));
	}

	@Test
	public void dataBaseKeepsTheBitMaskAndRemovesADayWhoseMaskDropsToZero() {
		DataBase db = db();
		long day = plusDays(System.currentTimeMillis(), 3);
		db.setNoteOfDay("n", day);
		// checkIfDayExists returns the day's row id, and getImageMaskOfDay takes that id rather
		// than a date.
		int id = db.checkIfDayExists(day);
		// Each part sets one bit: note 0x01, complaints 0x02 and bleeding 0x04, so all three
		// together give 0x07.
		assertEquals(0x01, db.getImageMaskOfDay(id));
		db.setComplaintsOfDay(complaints(4, 2), day);
		assertEquals(0x03, db.getImageMaskOfDay(id));
		db.setBleedingOfDay(3, day);
		assertEquals(0x07, db.getImageMaskOfDay(id));
		assertTrue(db.checkIfDataForDayExists(day));

		// A delete answers 1 while other parts remain and clears only its own bit: 0x07 minus
		// bleeding 0x04 gives 0x03, and minus note 0x01 gives 0x02.
		assertEquals(1, db.deleteBleedingOfDay(day));
		assertEquals(0x03, db.getImageMaskOfDay(id));
		assertEquals(1, db.deleteNoteOfDay(day));
		assertEquals(0x02, db.getImageMaskOfDay(id));
		// Clearing the last bit removes the day's row, and the delete then answers -1 instead of
		// 1.
		assertEquals(-1, db.deleteComplaintsOfDay(day));
		assertEquals(-1, db.checkIfDayExists(day));
		// The mask read for id -1 is 0.
		assertEquals(0, db.getImageMaskOfDay(db.checkIfDayExists(day)));

		// nothing stored: each delete answers -1 and stores nothing
		assertEquals(-1, db.deleteNoteOfDay(day));
		assertEquals(-1, db.checkIfDayExists(day));
	}

	@Test
	public void dataBaseGivesComplaintEntriesAndRemindersTheirOwnIds() {
		// One complaint is stored through DataBase so that tbl_eventcomplaints has a row, and then
		// the same file is opened with plain SQLiteDatabase to read its raw ids.
		db().setComplaintsOfDay(complaints(4, 2), System.currentTimeMillis());
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("menstruations-kalender.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// The reminder insert names no ReminderId, so a non-null id there means the table fills
		// the column by itself.
		sql.execSQL("INSERT INTO tbl_reminder (ReminderDate, ReminderDisplayed) VALUES (1, 0)");
		for (String query : new String[] {"SELECT EventComplaintsId FROM tbl_eventcomplaints", "SELECT ReminderId FROM tbl_reminder"}) {
			Cursor cursor = sql.rawQuery(query, null);
			assertTrue(cursor.moveToFirst());
			// The query text is the failure message, so a failure names the table whose id came
			// back null.
			assertTrue(query, !cursor.isNull(0));
			cursor.close();
		}
		sql.close();
	}

	@Test
	public void bleedingDaysAreFoundAcrossAMonthAndAYearEnd() {
		// Two stored bleeding days lie one day outside the queried range, one on each side, and
		// the note-only day inside the range has no bleeding.
		DataBase db = db();
		long dec31 = date(2025, Calendar.DECEMBER, 31);
		long jan31 = date(2026, Calendar.JANUARY, 31);
		long feb1 = date(2026, Calendar.FEBRUARY, 1);
		db.setBleedingOfDay(2, date(2025, Calendar.DECEMBER, 29));
		db.setBleedingOfDay(2, dec31);
		db.setBleedingOfDay(2, jan31);
		db.setBleedingOfDay(2, feb1);
		db.setBleedingOfDay(2, date(2026, Calendar.FEBRUARY, 3));
		db.setNoteOfDay("no bleeding", date(2026, Calendar.JANUARY, 1));

		long[] days = db.getBleedingDays(date(2025, Calendar.DECEMBER, 30), date(2026, Calendar.FEBRUARY, 2));
		// The result always has 42 slots, one for each grid cell.
		assertEquals(42, days.length);
		// Matches fill the slots from index 0 in date order across the month and year ends, and
		// the millis come back exactly as stored.
		assertEquals(dec31, days[0]);
		assertEquals(jan31, days[1]);
		assertEquals(feb1, days[2]);
		// Unused slots are 0, and the note-only day is left out.
		assertEquals(0, days[3]);
	}

	private static long date(int year, int month, int day) {
		// Each day is built at 12:00 in the default time zone, and tests compare these millis
		// directly with what the database returns.
		return new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis();
	}

	@Test
	public void firstGridCellFollowsTheWeekStart() {
		// 1 September 2025 is a Monday, 1 June 2025 a Sunday
		assertFirstCell(2025, Calendar.SEPTEMBER, true, 2025, Calendar.SEPTEMBER, 1);
		// With Sunday-first weeks, a month starting on a Monday begins its grid one day earlier,
		// on the previous month's last day.
		assertFirstCell(2025, Calendar.SEPTEMBER, false, 2025, Calendar.AUGUST, 31);
		// With Monday-first weeks, a month starting on a Sunday begins its grid six days earlier.
		assertFirstCell(2025, Calendar.JUNE, true, 2025, Calendar.MAY, 26);
		assertFirstCell(2025, Calendar.JUNE, false, 2025, Calendar.MAY, 25);
	}

	private static void assertFirstCell(int year, int month, boolean mondayFirst, int cellYear, int cellMonth, int cellDay) {
		CalendarDate date = CalendarDate.getInstance();
		// The singleton is reset and its week start set before initCal; the state this test leaves
		// behind is reset again by AppTestBase before the next test.
		date.resetAll();
		date.setCalendarLocaleWeek(mondayFirst);
		date.initCal();
		// The shift is the month distance from the current month. For example, a target one year
		// back at month 8 while the current month is 2 gives -12 + 8 - 2 = -6.
		date.addCalMonth((year - date.getCalMonthYear()) * 12 + month - date.getCalMonth());
		Calendar cell = Calendar.getInstance();
		cell.setTimeInMillis(date.getCalDayInMillis());
		assertEquals(cellYear, cell.get(Calendar.YEAR));
		assertEquals(cellMonth, cell.get(Calendar.MONTH));
		assertEquals(cellDay, cell.get(Calendar.DAY_OF_MONTH));
	}
}
