package com.alvimex.healthservices.menstruationlite.plugins.note;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.ActMainEdit;
import com.alvimex.healthservices.menstruationlite.DeleteDialog;
import com.alvimex.healthservices.menstruationlite.ListenerOnEntryDeleteSubmitted;
import com.alvimex.healthservices.menstruationlite.R;

/**
 * NoteController Klasse zum Kommunizieren zwischen Notizmodell und Notizview
 */
public class NoteController {
	/* Klassenvariablen */
	private NoteModel m_NoteModel = null; // Notizmodel
	private NoteView m_NoteView = null; // Notiz-View
	private LinearLayout m_linNote = null; // Anzeigeobjekt
	private Context m_Ctx = null; // Kontext der Applikation
	private ActMainEdit m_oActMainEdit = null; // Instanz der Hauptklasse

	/**
	 * Feld-Konstruktor
	 * 
	 * @param NoteModel
	 *            Eine Instanz des Notizen-Modells
	 * @param NoteView
	 *            Eine Instanz der Notizen-View
	 * @param linNote
	 *            Das Anzeigeobjekt des Kalenders
	 * @param ctx
	 *            Die Instanz der Hauptklasse
	 */
	public NoteController(NoteModel NoteModel, NoteView NoteView,
			LinearLayout linNote, ActMainEdit ctx) {
		m_oActMainEdit = ctx;
		// The rows built in showNote are created with the application context, not with the
		// activity.
		m_Ctx = m_oActMainEdit.getApplicationContext();
		m_linNote = linNote;

		// Das Model
		if (NoteModel == null) {
			throw new NullPointerException();
		}
		m_NoteModel = NoteModel;

		// Die View inklusive der Listener setzen
		if (NoteView == null) {
			throw new NullPointerException();
		}
		m_NoteView = NoteView;
		// OK in the dialog passes the typed text to the model, and closing through OK or abort
		// redraws the preview.
		m_NoteView.setOnReadListener(new OnReadListener());
		m_NoteView.setOnDismissListener(new ListenerDismissDlg());
	}

	/**
	 * Funktion zum Speichern der gehaltenen Notiz in die Datenbank
	 * 
	 */
	public void saveInputInDatabase() {
		// A null held note means the text was cleared or deleted, so the day's stored note is
		// removed instead of written.
		String strNote = m_NoteModel.getHoldedNote();
		if (strNote == null) {
			m_NoteModel.remNote();
		} else {
			m_NoteModel.setNote();
		}
	}

	/**
	 * Funktion zum Löschen der gehaltenen Notiz
	 * 
	 */
	public void deleteAll() {
		m_NoteModel.deleteHoldedNote();
	}

	/**
	 * Funktion zum Anzeigen des Notiz-Dialogs
	 * 
	 */
	public void showDialog() {
		// The preview stays empty while the dialog is open; the dismiss listener adds it again
		// through showNote.
		m_NoteView.getView().show();
		if (m_linNote != null) {
			m_linNote.removeAllViews();
		}

	}

	/**
	 * Funktion, die eine Instanz des Notizen-Models zurückgibt
	 * 
	 * @return Eine Instanz des Notizen-Models
	 */
	public NoteModel getModel() {
		return m_NoteModel;
	}

	// Generelle Notizen-Methoden
	/**
	 * Funktion zum anzeigen einer Notiz-Vorschau
	 * 
	 */
	public void sneakPreview() {
		showNote();
	}

	/**
	 * Adds one row to m_linNote without removing earlier rows, so callers clear the container
	 * first, as showDialog does. The held note wins over the stored one; nothing is added when
	 * both are null.
	 */
	private void showNote() {
		// SetzeLayout Notiz
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The text takes the remaining width, so the close button keeps its own size at the right
		// end of the row.
		lp_text.weight = 1.0f;

		String strNote = m_NoteModel.getHoldedNote();
		if (strNote == null)
			strNote = m_NoteModel.getNote();

		if (strNote != null) {
			LinearLayout llNote = new LinearLayout(m_Ctx);
			llNote.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			llNote.setOrientation(LinearLayout.HORIZONTAL);

			// Button zum Löschen
			Button ivDelNote = new Button(m_Ctx);
			ivDelNote.setBackgroundResource(R.drawable.btn_close);
			ivDelNote.setFocusable(true);
			ivDelNote.setLayoutParams(lp_image);
			ivDelNote.setOnClickListener(new ListenerNoteOnClick());

			// Text für die Notiz
			TextView tvNote = new TextView(m_Ctx);
			tvNote.setTextSize(16);
			tvNote.setTextColor(Color.WHITE);
			tvNote.setLayoutParams(lp_text);

			llNote.addView(tvNote);
			llNote.addView(ivDelNote);
			m_linNote.addView(llNote);

			tvNote.setText(strNote);
		}
	}

	/**
	 * Haelt die im Dialog eingegebene Notiz, eine leere Eingabe als null
	 */
	private class OnReadListener implements NoteDialog.ReadListener {

		public void read(String interfaceNote) {
			String strNote = interfaceNote;
			// Empty input becomes null, so saving removes the day's note rather than storing an
			// empty string.
			if (strNote.length() == 0) {
				strNote = null;
			}
			m_NoteModel.holdNote(strNote);
		}
	}

	/***************************** Listener ************************************/
	private class ListenerNoteOnClick implements View.OnClickListener {

		public void onClick(View view) {
			DeleteDialog delDialog = new DeleteDialog(m_oActMainEdit, view);
			delDialog.show();
			delDialog.setOnDeleteListener(new ListenerDeleteNote());
		}
	}

	/*
	 * Entfernt die Notiz aus der Anzeige und loescht die gehaltene Notiz.
	 */
	private class ListenerDeleteNote implements ListenerOnEntryDeleteSubmitted {
		public void onDelete(View view) {
			if (view != null) {
				// The clicked view is the close button and its parent is the row; only rows inside
				// m_linNote are removed. Only the held note is cleared here; the database changes
				// on the next saveInputInDatabase.
				View v = (View) view.getParent();
				if (v.getParent() == m_linNote) {
					m_linNote.removeView(v);
					m_NoteModel.deleteHoldedNote();
				}
			} else {
				if (m_linNote != null) {
					m_linNote.removeAllViews();
					m_NoteModel.deleteHoldedNote();
				}
			}
		}
	}

	/**
	 * Listener der nach dem Schließen des Dialogs die Notiz wieder anzeigt.
	 * 
	 */
	public class ListenerDismissDlg implements NoteDialog.DismissListener {
		/**
		 * Public because NoteDialog and NoteView accept this concrete type as the dismiss
		 * listener.
		 */
		public void onDismiss() {
			// An emptied note is held as null; showNote would bring the stored one back.
			if (m_NoteModel.getHoldedNote() != null)
				showNote();
		}
	}
}
