/*
 * Robolectric test of the calendar activity's first launch. It checks the month title and weekday
 * headers, and a 42-cell grid whose cells fit their rows after layout. It checks the cell
 * backgrounds for today, the current month and the next month, and that the options menu has seven
 * items with titles. It checks that the welcome dialog's download button opens a store link, then
 * launches again to confirm the dialog is not shown a second time.
 */
package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.layouts.DayView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsTheMonthGridAndTheWelcomeDialogOnce() {
		ActCalendar calendar = startCalendar().get();

		Calendar today = Calendar.getInstance();
		assertEquals(calendar.getChosenMonth(today.get(Calendar.MONTH)) + " " + today.get(Calendar.YEAR),
				((TextView) calendar.findViewById(R.id.tvCalendar)).getText().toString());
		assertEquals("Mo", ((TextView) calendar.findViewById(R.id.TVCalendarMonday)).getText().toString());
		assertEquals("Su", ((TextView) calendar.findViewById(R.id.TVCalendarSunday)).getText().toString());

		List<DayView> cells = cells(calendar);
		assertEquals(42, cells.size());
		// Cell sizes are checked only after idling, so that layout has run first.
		idle();
		for (DayView cell : cells) {
			int rowWidth = ((View) cell.getParent()).getWidth();
			// Each cell must start inside its row and be no wider than a seventh of the row plus 4
			// px; a 700 px row allows up to 104 px.
			assertTrue(cell.getLeft() < rowWidth && cell.getWidth() <= rowWidth / 7 + 4);
		}
		DayView todayCell = cellOf(calendar, today.getTimeInMillis());
		assertEquals(R.drawable.btn_custom_bg_today, resId(todayCell.getBackground()));
		assertEquals(R.drawable.btn_custom_bg, resId(cellOf(calendar, firstOfMonth(0)).getBackground()));
		// Six weeks always reach the next month, since 6 leading days plus 31 days is 37, so its
		// first day has a cell.
		assertEquals(R.drawable.btn_custom_bg_grey, resId(cellOf(calendar, firstOfMonth(1)).getBackground()));

		Menu menu = new RoboMenu(calendar);
		calendar.onCreateOptionsMenu(menu);
		assertEquals(7, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			assertFalse(menu.getItem(i).getTitle().toString().isEmpty());
		}

		Dialog welcome = latestDialog();
		assertTrue(welcome.isShowing());
		click(welcome, R.id.btnDownload);
		Intent store = shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.alvimex.healthservices.menstruationfull", store.getDataString());

		// The count taken before the second launch must stay the same, so the welcome dialog
		// appears once.
		int shown = ShadowDialog.getShownDialogs().size();
		startCalendar();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Returns day 1 of the month that is monthsAhead from now, keeping the current time of day;
	 * from December, 1 gives January of the next year.
	 */
	private static long firstOfMonth(int monthsAhead) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, monthsAhead);
		return cal.getTimeInMillis();
	}
}
