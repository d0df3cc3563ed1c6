/*
 * Checks the menus and logo areas of the calendar and the editor, and the database export. Each
 * dialog is opened from its menu item and must show with the title of a string resource. Help
 * dialogs show their screen's help text, and the outlook dialog's feedback line starts a send
 * intent. The export tests link the app's data folder where the export reads it and make AsyncTask
 * work run inline, then check the exported copy or the toast.
 */
package com.alvimex.healthservices.menstruationlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MenuDialogsTest extends AppTestBase {

	/** Clicks the menu item and returns the dialog it shows, after checking its title. */
	private static Dialog menuDialog(Activity activity, int menuItem, int title) {
		// latestDialog idles the main looper, so the dialog the menu item posts is showing before
		// it is checked.
		shadowOf(activity).clickMenuItem(menuItem);
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static String helpText(Dialog help) {
		return ((TextView) help.findViewById(R.id.tvHelpText)).getText().toString();
	}

	@Test
	public void calendarMenuShowsItsDialogsAndTheFeedbackLineStartsAMail() {
		ActCalendar calendar = startCalendar().get();
		menuDialog(calendar, R.id.optCalendar_Legende, R.string.strLegende);
		menuDialog(calendar, R.id.optCalendar_Information, R.string.strInformation);
		Dialog help = menuDialog(calendar, R.id.optCalendar_Hilfe, R.string.strHilfe);
		assertEquals(calendar.getString(R.string.helpCalendar), helpText(help));

		Dialog outlook = menuDialog(calendar, R.id.optCalendar_Outlook, R.string.strAusblick);
		// Tapping the feedback line starts a send intent with a single recipient and a subject of
		// "Feedback " followed by the app name.
		click(outlook, R.id.tvOutlookSendFeedback);
		Intent mail = shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback " + calendar.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void editorMenuShowsItsHelpAndInformation() {
		ActMainEdit editor = openDay(startCalendar().get(), System.currentTimeMillis());
		Dialog help = menuDialog(editor, R.id.optMainEdit_Hilfe, R.string.strHilfe);
		assertEquals(editor.getString(R.string.helpMainEdit), helpText(help));
		menuDialog(editor, R.id.optMainEdit_Info, R.string.strInformation);
	}

	@Test
	public void logoAreasOpenThePublisherAndTheVendorPage() {
		ActCalendar calendar = startCalendar().get();
		// The calendar's and the editor's logo areas each start a view intent whose data is a
		// different page.
		calendar.findViewById(R.id.LL01MainCalendar).performClick();
		Intent publisher = shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, publisher.getAction());
		assertEquals("http://www.apps-publisher.example", publisher.getDataString());

		ActMainEdit editor = openDay(calendar, System.currentTimeMillis());
		editor.findViewById(R.id.LL02MainEdit).performClick();
		Intent vendor = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vendor.getAction());
		assertEquals("http://www.vendor.example", vendor.getDataString());
	}

	/**
	 * The export reads Environment.getDataDirectory()/data/<package>, which follows ANDROID_DATA
	 * (set by surefire): it is linked to the app's data folder, where a device has it.
	 */
	private File exportedCopy() throws Exception {
		// The data folder is created under ANDROID_DATA, since it may not exist yet.
		File dataOfApps = new File(System.getenv("ANDROID_DATA"), "data");
		dataOfApps.mkdirs();
		File link = new File(dataOfApps, app.getPackageName());
		// A link left by an earlier test is removed first, because createSymbolicLink fails when
		// the path already exists.
		Files.deleteIfExists(link.toPath());
		// The link takes the package name and points two levels above the database file, at the
		// folder that holds the app's databases folder.
		Files.createSymbolicLink(link.toPath(),
				app.getDatabasePath("menstruations-kalender.db").getParentFile().getParentFile().toPath());
		// Overriding the executor with Runnable::run makes the export task run on the calling
		// thread, so its toast and copy exist once the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The copy is expected in a folder named after the database with an exp_ prefix, under
		// external storage.
		return new File(Environment.getExternalStorageDirectory(),
				"exp_menstruations-kalender.db/menstruations-kalender.db");
	}

	@Test
	public void exportCopiesTheDatabaseToExternalStorage() throws Exception {
		File copy = exportedCopy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActCalendar calendar = startCalendar().get();
		ActMainEdit editor = openDay(calendar, System.currentTimeMillis());
		editor.findViewById(R.id.btnMainEditNote).performClick();
		Dialog note = latestDialog();
		((TextView) note.findViewById(R.id.etNoteDlgTexteingabe)).setText("exported note");
		click(note, R.id.btnNoteOk);
		// The started calendar intent is ignored; the note is already stored, and the export runs
		// from the first calendar.
		editor.findViewById(R.id.btnMainEditOk).performClick();

		shadowOf(calendar).clickMenuItem(R.id.optExport_Database);
		idle();
		assertEquals("Export successful!", ShadowToast.getTextOfLatestToast());
		// Opening the copy read-only and finding exactly one row with the note shows that it holds
		// the data stored before the export.
		SQLiteDatabase exported = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor notes = exported.query("tbl_event", new String[] {"EventNotes"}, "EventNotes = ?",
				new String[] {"exported note"}, null, null, null)) {
			assertEquals(1, notes.getCount());
		} finally {
			exported.close();
		}
	}

	@Test
	public void exportWithoutExternalStorageToastsAndCopiesNothing() throws Exception {
		File copy = exportedCopy();
		// With external storage removed, the export shows a toast and writes no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActCalendar calendar = startCalendar().get();
		shadowOf(calendar).clickMenuItem(R.id.optExport_Database);
		idle();
		assertEquals("No external storage, something is wrong", ShadowToast.getTextOfLatestToast());
		assertFalse(copy.exists());
	}
}
