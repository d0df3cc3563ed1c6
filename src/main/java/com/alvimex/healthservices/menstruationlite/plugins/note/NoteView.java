package com.alvimex.healthservices.menstruationlite.plugins.note;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.R;

/**
 * Anzeigeklasse des Notizblocks
 */
public class NoteView {
	private NoteModel m_oNoteModel = null; // Das Notizenmodell
	private NoteDialog m_oNoteDialog = null; // Der Notiz-Dialog
	private Context m_Ctx = null; // Der aktuelle Kontext

	/**
	 * Konstruktor
	 * 
	 * @param ctx
	 *            Kontext der Activity
	 * @param NoteMdl
	 *            Instanz des Notizen-Models
	 */
	public NoteView(Context ctx, NoteModel NoteMdl) {
		m_Ctx = ctx;
		m_oNoteModel = NoteMdl;

		// One dialog is created per view and reused for every showing, so the model it reads stays
		// fixed.
		m_oNoteDialog = new NoteDialog(m_Ctx, R.layout.notedialog,
				R.string.strNote, m_oNoteModel);
	}

	/**
	 * Funktion die den Listener zum Schließen des Notiz-Dialog übergibt
	 * 
	 * @param dismissListener
	 *            Listener zum Schließen des Dialogs
	 */
	public void setOnDismissListener(NoteController.ListenerDismissDlg dismissListener) {
		// Takes the concrete controller listener because the setter of NoteDialog accepts only
		// that type.
		m_oNoteDialog.setDismissListener(dismissListener);
	}

	/**
	 * Funktion die den ReadListener zum Lesen von Notizen übergibt
	 * 
	 * @param readListener
	 *            Listener zum Lesen von Notizen
	 */
	public void setOnReadListener(NoteDialog.ReadListener readListener) {
		m_oNoteDialog.setReadListener(readListener);
	}

	/**
	 * Funktion, die den Notiz-Dialog zurückgibt
	 * 
	 * @return Der Notiz-Dialog
	 */
	public NoteDialog getView() {
		// Returns the dialog itself, which the controller shows directly.
		return m_oNoteDialog;
	}

}
