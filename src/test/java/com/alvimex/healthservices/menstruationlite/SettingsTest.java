/*
 * Tests the settings screen reached from the calendar and editor menus. It covers the
 * period-length row with its < and > buttons, the week-start checkbox, and how a resumed calendar
 * picks up a changed setting. Rows are found by laying the ListView out at a fixed size so that
 * its child views exist, then matching each child to its Preference key. Assertions read the
 * default shared preferences, the store the screen writes to at once.
 */
package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.CalendarDate;
import com.alvimex.healthservices.menstruationlite.controller.PreferenceController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class SettingsTest extends AppTestBase {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** Clicks the menu item and starts the settings screen that it asks for. */
	private static ActivityController<ActPrefMenstruation> openSettings(Activity from, int menuItem) {
		// The menu item must start ActPrefMenstruation, which is then built from that intent
		// through setup.
		shadowOf(from).clickMenuItem(menuItem);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ActPrefMenstruation.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActPrefMenstruation.class, intent).setup();
	}

	/** The row of the preference with the given key in the settings list. */
	private static View row(ActPrefMenstruation settings, String key) {
		ListView list = settings.getListView();
		// A ListView creates no child views until it is measured and laid out. 480 by 800 pixels
		// is enough room for the rows these tests need, and laid out from the top, child i matches
		// item i.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(key + " not shown");
	}

	private static String shown(View lengthRow) {
		// In the length row, child 1 is the < button, child 2 holds the shown value and child 3 is
		// the > button.
		ViewGroup monitor = (ViewGroup) ((ViewGroup) lengthRow).getChildAt(2);
		return ((TextView) monitor.getChildAt(0)).getText().toString();
	}

	private static void press(View lengthRow, String button) {
		Button minus = (Button) ((ViewGroup) lengthRow).getChildAt(1);
		Button plus = (Button) ((ViewGroup) lengthRow).getChildAt(3);
		// Checking the label of child 1 guards the child order that both lookups assume.
		assertEquals("<", minus.getText().toString());
		(button.equals("<") ? minus : plus).performClick();
	}

	@Test
	public void periodLengthStepsByOneWithinZeroAndHundredAndStoresAtOnce() {
		ActPrefMenstruation settings = openSettings(startCalendar().get(), R.id.optCalendar_Settings).get();
		View length = row(settings, "customPref");
		// The length starts at 28, and each press writes the new value to the preferences at once.
		assertEquals("28", shown(length));
		press(length, ">");
		assertEquals("29", shown(length));
		assertEquals(29, prefs.getInt("customPref", -1));
		// A row view newly built from the preference also shows 29, and the presses after this act
		// on that new view.
		length = settings.findPreference("customPref").getView(null, settings.getListView());
		assertEquals("29", shown(length));
		press(length, "<");
		press(length, "<");
		assertEquals("27", shown(length));
		assertEquals(27, prefs.getInt("customPref", -1));

		// 28 presses from 27 would reach -1, but the value stops at 0.
		for (int i = 0; i < 28; i++) {
			press(length, "<");
		}
		assertEquals("0", shown(length));
		assertEquals(0, prefs.getInt("customPref", -1));
		// 101 presses from 0 would reach 101, but the value stops at 100.
		for (int i = 0; i < 101; i++) {
			press(length, ">");
		}
		assertEquals("100", shown(length));
		assertEquals(100, prefs.getInt("customPref", -1));
	}

	@Test
	public void preferenceControllerTakesAPeriodLengthThatIsNoNumber() {
		// An empty string is not a number; update with null arguments must finish without
		// throwing, and the test needs no assertion.
		prefs.edit().putString("etPeriodLength", "").commit();
		new PreferenceController(startCalendar().get()).update(null, null);
	}

	@Test
	public void resumedCalendarPredictsWithTheNewLength() {
		ActivityController<ActCalendar> controller = startCalendar();
		ActCalendar calendar = controller.get();
		calendar.findViewById(R.id.IVMainArrowRight).performClick();
		// The target is cell 20 of next month's grid, with bleeding 29 days earlier: the default
		// 28 plus the single press of > below.
		long target = dayOfGrid(20);
		db().setBleedingOfDay(2, plusDays(target, -29));

		ActivityController<ActPrefMenstruation> settings = openSettings(calendar, R.id.optCalendar_Settings);
		// The calendar is paused and stopped while settings show, and resumed after settings are
		// destroyed, the same sequence back navigation runs, so its resume reads the new length.
		controller.pause().stop();
		press(row(settings.get(), "customPref"), ">");
		settings.pause().stop().destroy();
		controller.restart().resume();

		// The prediction moves to 29 days after the bleeding day, and the 28-day date one day
		// earlier has no icon.
		assertEquals(R.drawable.ic_period_predict, icon(cellOf(calendar, target), PERIOD));
		assertEquals(0, icon(cellOf(calendar, plusDays(target, -1)), PERIOD));
	}

	@Test
	public void weekStartFollowsTheCheckboxInLabelsAndGrid() {
		ActivityController<ActCalendar> controller = startCalendar();
		ActCalendar calendar = controller.get();
		// By default the week starts on Monday, and the first label reads Mo.
		assertWeekStartsOn(calendar, Calendar.MONDAY, "Mo");

		// Each round clicks the checkbox once: the first click turns it off for Sunday-first weeks
		// and the second turns it back on for Monday-first.
		for (int expected : new int[] {Calendar.SUNDAY, Calendar.MONDAY}) {
			ActivityController<ActPrefMenstruation> settings = openSettings(calendar, R.id.optCalendar_Settings);
			controller.pause().stop();
			ListView list = settings.get().getListView();
			View checkbox = row(settings.get(), "calLocale");
			int position = list.getPositionForView(checkbox);
			// The click goes through the list, as a user's tap does, rather than by setting the
			// preference directly.
			list.performItemClick(checkbox, position, list.getItemIdAtPosition(position));
			assertEquals(expected == Calendar.MONDAY, prefs.getBoolean("calLocale", false));
			settings.pause().stop().destroy();
			controller.restart().resume();
			assertWeekStartsOn(calendar, expected, expected == Calendar.MONDAY ? "Mo" : "Su");
		}
	}

	private static void assertWeekStartsOn(ActCalendar calendar, int weekday, String label) {
		// The view named TVCalendarMonday holds the first weekday's label, whichever day the week
		// starts on.
		assertEquals(label, ((TextView) calendar.findViewById(R.id.TVCalendarMonday)).getText().toString());
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(CalendarDate.getInstance().getCalDayInMillis());
		// The grid's first cell falls on the weekday the week starts with, and it is the cell at
		// index 0.
		assertEquals(weekday, first.get(Calendar.DAY_OF_WEEK));
		assertEquals(cellOf(calendar, first.getTimeInMillis()), cells(calendar).get(0));
	}

	@Test
	public void editorMenuOpensTheSettingsToo() {
		ActMainEdit editor = openDay(startCalendar().get(), System.currentTimeMillis());
		// The editor's settings item opens the same screen, with the length still at its default
		// of 28.
		View length = row(openSettings(editor, R.id.optMainEdit_Settings).get(), "customPref");
		assertEquals("28", shown(length));
	}
}
