/*
 * Drives the day editor from end to end. Each test taps a day in the calendar to open ActMainEdit,
 * uses the bleeding, complaint and note dialogs through small helpers, then presses OK or Abort
 * and reads the preview panes, the database and the calendar's icons. OK asks for a new calendar
 * activity, which pressOk builds from the started intent, so a test can chain calendar, editor and
 * calendar again to reopen the same day and see what was stored. The last test exercises
 * ComplaintModel directly with the same add, replace and remove rules.
 */
package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.Complaint;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;
import com.alvimex.healthservices.menstruationlite.plugins.complaints.ComplaintModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditorTest extends AppTestBase {

	/**
	 * The day is fixed when the test instance is built, and it lies in the current month, which
	 * every newly started calendar shows.
	 */
	private final long day = System.currentTimeMillis();

	private ActMainEdit openDay() {
		// Each call starts a fresh calendar activity before tapping the day.
		return openDay(startCalendar().get(), day);
	}

	/** Presses the editor's OK and starts the calendar that it asks for. */
	private ActCalendar pressOk(ActMainEdit editor) {
		editor.findViewById(R.id.btnMainEditOk).performClick();
		// The started intent is read from the editor itself; openDay in AppTestBase reads it from
		// the application.
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(ActCalendar.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActCalendar.class, intent).setup().get();
	}

	/**
	 * Each child of a pane is one row, and its first child's text is that row's label, so the
	 * returned list follows the shown order.
	 */
	private static List<String> rows(ActMainEdit editor, int pane) {
		List<String> rows = new ArrayList<String>();
		LinearLayout panel = (LinearLayout) editor.findViewById(pane);
		for (int i = 0; i < panel.getChildCount(); i++) {
			rows.add(((TextView) ((ViewGroup) panel.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return rows;
	}

	private static void closeRow(ActMainEdit editor, int pane, int row) {
		ViewGroup line = (ViewGroup) ((ViewGroup) editor.findViewById(pane)).getChildAt(row);
		// Child 1 of a row is its close control, and the removal takes effect only after the
		// delete dialog's OK.
		line.getChildAt(1).performClick();
		click(latestDialog(), R.id.BTDeleteOK);
	}

	/**
	 * click idles the looper after each tap, so the radio choice is applied before Save runs.
	 */
	private static void bleeding(ActMainEdit editor, int radio) {
		editor.findViewById(R.id.btnMainEditBleeding).performClick();
		Dialog dialog = latestDialog();
		click(dialog, radio);
		click(dialog, R.id.btnBleedingDlgSave);
	}

	private static void complaint(ActMainEdit editor, int position, int intensity) {
		editor.findViewById(R.id.btnMainEditComplaint).performClick();
		Dialog dialog = latestDialog();
		((Spinner) dialog.findViewById(R.id.spComplaintDlgSelection)).setSelection(position);
		((SeekBar) dialog.findViewById(R.id.sbComplaintDlgIntensity)).setProgress(intensity);
		// Idling lets the spinner and seekbar listeners run before OK reads their values.
		idle();
		click(dialog, R.id.btnComplaintOk);
	}

	private static void note(ActMainEdit editor, String text) {
		editor.findViewById(R.id.btnMainEditNote).performClick();
		Dialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.etNoteDlgTexteingabe)).setText(text);
		click(dialog, R.id.btnNoteOk);
	}

	@Test
	public void tappedDayOpensTheEditorWithItsDate() {
		ActMainEdit editor = openDay();
		Date date = new Date(day);
		// The header shows the short weekday, full month name, two-digit day and four-digit year
		// in the default locale, with the same fields formatted here from the same millis.
		assertEquals(String.format("%ta, %tB %td %tY", date, date, date, date),
				((TextView) editor.findViewById(R.id.tvMainEditDate)).getText().toString());
	}

	@Test
	public void eachBleedingStrengthIsPreviewedAndStoredOnOk() {
		// Radio i stores strength i + 1: weak 1, normal 2 and heavy 3.
		int[] radios = {R.id.rbBleedingDlgWeak, R.id.rbBleedingDlgNormal, R.id.rbBleedingDlgHeavy};
		String[] names = {"weak", "normal", "heavy"};
		ActCalendar calendar = startCalendar().get();
		for (int i = 0; i < radios.length; i++) {
			ActMainEdit editor = openDay(calendar, day);
			bleeding(editor, radios[i]);
			assertEquals(List.of(names[i]), rows(editor, R.id.LLEditMainBleedingContent));
			// The calendar returned by OK is the one tapped next round, so each round reopens the
			// stored day and overwrites its strength.
			calendar = pressOk(editor);
			// db() opens a new connection each round, and AppTestBase closes all of them after the
			// test.
			assertEquals(i + 1, db().getBleedingOfDay(day));
			assertEquals(R.drawable.ic_period, icon(cellOf(calendar, day), PERIOD));
		}
	}

	@Test
	public void complaintsAreAddedReplacedRemovedAndStoredOnOk() {
		ActMainEdit editor = openDay();
		complaint(editor, 1, 2);
		complaint(editor, 4, 3);
		// Spinner positions 1 and 4 show as Headache and Tiredness, each followed by its intensity
		// in parentheses.
		assertEquals(List.of("Headache (2)", "Tiredness (3)"), rows(editor, R.id.LLEditComplaintView));
		// Choosing a complaint that is already listed replaces its intensity and moves it to the
		// end of the list.
		complaint(editor, 1, 4);
		ImageView smiley = (ImageView) latestDialog().findViewById(R.id.ivComplaintDlgSmiley);
		// The complaint dialog stays the latest dialog after OK, and its smiley shows the image
		// for intensity 4.
		assertEquals(R.drawable.smiley_5, resId(smiley.getDrawable()));
		assertEquals(List.of("Tiredness (3)", "Headache (4)"), rows(editor, R.id.LLEditComplaintView));
		// Intensity 0 removes the complaint instead of listing it.
		complaint(editor, 4, 0);
		assertEquals(List.of("Headache (4)"), rows(editor, R.id.LLEditComplaintView));

		ActCalendar calendar = pressOk(editor);
		List<Complaint> stored = db().getComplaintsOfDay(day);
		assertEquals(1, stored.size());
		// Spinner position 1 is stored as complaint id 1.
		assertEquals(1, stored.get(0).getComplaintId());
		assertEquals(4, stored.get(0).getIntensity());
		assertEquals(R.drawable.ic_complaint, icon(cellOf(calendar, day), COMPLAINTS));
	}

	@Test
	public void noteIsStoredOnOkAndAnEmptiedNoteIsRemoved() {
		ActMainEdit editor = openDay();
		note(editor, "cramps in the evening");
		assertEquals(List.of("cramps in the evening"), rows(editor, R.id.LLEditNoteView));
		ActCalendar calendar = pressOk(editor);
		assertEquals("cramps in the evening", db().getNoteOfDay(day));
		assertEquals(R.drawable.ic_note, icon(cellOf(calendar, day), NOTE));

		// The reopened editor loads the stored note into its pane.
		editor = openDay(calendar, day);
		assertEquals(List.of("cramps in the evening"), rows(editor, R.id.LLEditNoteView));
		// Saving an empty note clears the preview, and OK then deletes the stored note and hides
		// its icon.
		note(editor, "");
		assertEquals(List.of(), rows(editor, R.id.LLEditNoteView));
		calendar = pressOk(editor);
		assertNull(db().getNoteOfDay(day));
		assertEquals(0, icon(cellOf(calendar, day), NOTE));
	}

	/** Stores bleeding, a complaint and a note through the editor and opens the day again. */
	private ActMainEdit openStoredDay() {
		// The stored day gets strength 2, complaint position 0 at intensity 1, and a note.
		ActMainEdit editor = openDay();
		bleeding(editor, R.id.rbBleedingDlgNormal);
		complaint(editor, 0, 1);
		note(editor, "note");
		// A fresh editor is returned for the same day, built from the calendar that OK started.
		return openDay(pressOk(editor), day);
	}

	@Test
	public void previewRowsCloseButtonRemovesTheEntryAndOkRemovesItFromStorage() {
		ActMainEdit editor = openStoredDay();
		closeRow(editor, R.id.LLEditMainBleedingContent, 0);
		closeRow(editor, R.id.LLEditComplaintView, 0);
		assertEquals(List.of(), rows(editor, R.id.LLEditMainBleedingContent));
		assertEquals(List.of(), rows(editor, R.id.LLEditComplaintView));
		assertEquals(List.of("note"), rows(editor, R.id.LLEditNoteView));

		DataBase db = db();
		// Closing rows changes only the editor; storage still holds strength 2 until OK is
		// pressed.
		assertEquals(2, db.getBleedingOfDay(day));
		pressOk(editor);
		assertEquals(0, db.getBleedingOfDay(day));
		assertEquals(0, db.getComplaintsOfDay(day).size());
		assertEquals("note", db.getNoteOfDay(day));

		// This openDay starts a new calendar and editor, which load the note that was kept.
		editor = openDay();
		closeRow(editor, R.id.LLEditNoteView, 0);
		DayView cell = cellOf(pressOk(editor), day);
		assertNull(db.getNoteOfDay(day));
		// With the note gone the day is empty, and the new calendar's cell shows none of the three
		// icons.
		assertEquals(0, icon(cell, NOTE) + icon(cell, COMPLAINTS) + icon(cell, PERIOD));
	}

	@Test
	public void menuDeleteClearsAllAndOkRemovesThemOrToastsWhenNothingIsShown() {
		ActMainEdit editor = openStoredDay();
		// Menu Delete followed by its dialog's OK empties all three panes at once.
		shadowOf(editor).clickMenuItem(R.id.optMainEdit_Delete);
		click(latestDialog(), R.id.BTDeleteOK);
		assertEquals(0, rows(editor, R.id.LLEditMainBleedingContent).size()
				+ rows(editor, R.id.LLEditComplaintView).size() + rows(editor, R.id.LLEditNoteView).size());
		pressOk(editor);
		DataBase db = db();
		assertEquals(0, db.getComplaintsOfDay(day).size());
		// After OK no part is left, so the day's row is gone.
		assertEquals(-1, db.checkIfDayExists(day));

		editor = openDay();
		// The second editor opens on an empty day, so Delete must open no dialog: the count of
		// shown dialogs stays the same and a toast appears instead.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(editor).clickMenuItem(R.id.optMainEdit_Delete);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(editor.getString(R.string.deleteFehlschlag), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyClosesEachDialogAndRedrawsItsPreview() {
		ActMainEdit editor = openStoredDay();
		int[][] buttonAndPane = {{R.id.btnMainEditBleeding, R.id.LLEditMainBleedingContent},
				{R.id.btnMainEditComplaint, R.id.LLEditComplaintView}, {R.id.btnMainEditNote, R.id.LLEditNoteView}};
		// Each pair is a button that opens a dialog and the pane it previews, and the stored day
		// holds exactly one row in each pane.
		for (int[] each : buttonAndPane) {
			List<String> shown = rows(editor, each[1]);
			assertEquals(1, shown.size());
			editor.findViewById(each[0]).performClick();
			Dialog dialog = latestDialog();
			// A back key down event closes the dialog without Save or OK, and the pane still shows
			// the same row afterward.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle();
			assertTrue(!dialog.isShowing());
			assertEquals(shown, rows(editor, each[1]));
		}
	}

	@Test
	public void abortStoresNothing() {
		ActMainEdit editor = openDay();
		bleeding(editor, R.id.rbBleedingDlgHeavy);
		complaint(editor, 2, 3);
		note(editor, "note");
		// Abort asks for the calendar like OK does, but the stored day stays absent.
		editor.findViewById(R.id.btnMainEditAbort).performClick();
		assertEquals(ActCalendar.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, db().checkIfDayExists(day));
	}

	@Test
	public void removingTheOnlyStoredComplaintKeepsItRemoved() {
		ActMainEdit editor = openDay();
		complaint(editor, 1, 2);
		editor = openDay(pressOk(editor), day);
		// Intensity 0 removes the one complaint loaded from storage, and OK then deletes it there
		// too.
		complaint(editor, 1, 0);
		assertEquals(List.of(), rows(editor, R.id.LLEditComplaintView));
		ActCalendar calendar = pressOk(editor);
		assertEquals(0, db().getComplaintsOfDay(day).size());
		assertEquals(0, icon(cellOf(calendar, day), COMPLAINTS));

		editor = openDay(calendar, day);
		complaint(editor, 1, 2);
		editor = openDay(pressOk(editor), day);
		// The stored complaint is closed first; the complaint dialog is then opened and aborted,
		// and the pane must stay empty rather than show the stored complaint again.
		closeRow(editor, R.id.LLEditComplaintView, 0);
		editor.findViewById(R.id.btnMainEditComplaint).performClick();
		click(latestDialog(), R.id.btnComplaintAbort);
		assertEquals(List.of(), rows(editor, R.id.LLEditComplaintView));
		complaint(editor, 4, 3);
		pressOk(editor);
		// Only the complaint added after the abort is stored: id 4 from spinner position 4.
		List<Complaint> stored = db().getComplaintsOfDay(day);
		assertEquals(1, stored.size());
		assertEquals(4, stored.get(0).getComplaintId());
	}

	@Test
	public void complaintModelAddsReplacesAndRemovesById() {
		Calendar cal = Calendar.getInstance();
		ComplaintModel model = new ComplaintModel(app, db(), cal);
		// On an empty model, intensity 0 returns false and adds nothing.
		assertTrue(!model.addComplaint(3, 0));
		assertEquals(0, model.getHoldedComplaints().size());
		assertTrue(model.addComplaint(3, 2));
		model.addComplaint(5, 1);
		// Adding an id with the intensity it already has returns true and leaves the size at 2.
		assertTrue(model.addComplaint(3, 2));
		assertEquals(2, model.getHoldedComplaints().size());
		// A new intensity for an id already held moves that id to the end, so id 5 comes first and
		// id 3 second with intensity 4.
		assertTrue(model.addComplaint(3, 4));
		assertEquals(5, model.getHoldedComplaints().get(0).getComplaintId());
		assertEquals(4, model.getHoldedComplaints().get(1).getIntensity());
		// Intensity 0 removes the held id and returns true.
		assertTrue(model.addComplaint(5, 0));
		assertEquals(1, model.getHoldedComplaints().size());
		assertTrue(model.remComplaintWithId(3));
		// Removing the last complaint leaves the held list null rather than empty.
		assertNull(model.getHoldedComplaints());

		model.removeHoldedComplaints();
		assertNull(model.getHoldedComplaints());
		// An add after that starts a new list with one entry.
		assertTrue(model.addComplaint(7, 1));
		assertEquals(1, model.getHoldedComplaints().size());
	}
}
