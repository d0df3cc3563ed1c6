package com.alvimex.healthservices.menstruationlite.plugins.note;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvimex.healthservices.menstruationlite.R;

/**
 * Dialog fuer die Notizenabfrage
 */
public class NoteDialog extends Dialog {

	private EditText etNotiz = null;
	private Button btnAbort = null;
	private Button btnOK = null;
	private ReadListener readListener = null;
	private DismissListener dismissListener = null;
	private String m_StrNote = null; // Tagesnotiz
	private NoteModel m_oNoteModel = null; // Notizen Modell
	private int m_LayoutId;
	private int m_Title;

	/**
	 * Konstruktor zum Erstelen des Dialogs
	 */
	public NoteDialog(Context context, int lid, int title, NoteModel oNoteModel) {
		// The layout given as lid must contain NoteDlgBgnd, etNoteDlgTexteingabe, btnNoteAbbrechen
		// and btnNoteOk.
		super(context, R.style.MensDialog);
		m_oNoteModel = oNoteModel;
		m_LayoutId = lid;
		m_Title = title;
	}

	/* Listener-Setter */
	public void setReadListener(ReadListener readListener) {
		this.readListener = readListener;
	}

	public void setDismissListener(NoteController.ListenerDismissDlg dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface DismissListener {
		void onDismiss();
	}

	public interface ReadListener {
		void read(String StrNote);
	}

	/**
	 * Funktion zum Aufbauen des Dialogs
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(m_LayoutId);
		/*
		 * Fenster mit Dithering darstellen
		 */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER, WindowManager.LayoutParams.FLAG_DITHER);
		(findViewById(R.id.NoteDlgBgnd)).getBackground().setDither(true); // Damit
																			// kein
																			// Banding
		this.setTitle(m_Title);

		etNotiz = (EditText) findViewById(R.id.etNoteDlgTexteingabe);
		etNotiz.setText(m_StrNote);

		btnAbort = (Button) findViewById(R.id.btnNoteAbbrechen);
		btnAbort.setOnClickListener(new OnClickButtonSave());

		btnOK = (Button) findViewById(R.id.btnNoteOk);
		btnOK.setOnClickListener(new OnClickButtonSave());

	}

	/**
	 * Funktion zum starten des Dialogs. Holt bei jedem Starten die gehaltene
	 * Notiz oder sonst die Notiz des jeweiligen Tages, falls vorhanden, und
	 * zeigt sie an.
	 * 
	 */
	public void onStart() {
		super.onStart();
		// The same dialog object is shown again and again, so the text is reloaded on every start;
		// the empty string clears text left from an earlier showing.
		m_StrNote = m_oNoteModel.getHoldedNote();
		if (m_StrNote == null)
			m_StrNote = m_oNoteModel.getNote();

		if (m_StrNote != null)
			etNotiz.setText(m_StrNote);
		else
			etNotiz.setText("");
	}

	/**
	 * Klasse zum Abfangen von Buttonklicks von btnAbort und btnOK
	 * 
	 */
	private class OnClickButtonSave implements View.OnClickListener {
		public void onClick(View v) {
			if (v == btnOK) {
				// Both listeners must be set before a click. The text is handed over before
				// onDismiss, so the redrawn preview already shows the new held note.
				m_StrNote = etNotiz.getText().toString();
				readListener.read(m_StrNote);
				dismissListener.onDismiss();
				dismiss();
			}
			if (v == btnAbort) {
				// Abort leaves the held note unchanged and only redraws the preview.
				dismissListener.onDismiss();
				dismiss();
			}
		}
	}

	/**
	 * Funktion zum ueberschreiben des Tastendrucks, hier nur der Zurueck-Taste
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key closes the dialog like Abort, so the dismiss listener redraws the preview
		// emptied by showDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			dismissListener.onDismiss();
			dismiss();
		}
		return false;
	}

}
