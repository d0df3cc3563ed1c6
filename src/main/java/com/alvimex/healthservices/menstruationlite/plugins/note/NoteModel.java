package com.alvimex.healthservices.menstruationlite.plugins.note;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.models.BaseModel;

import java.util.Calendar;

/**
 * Model für Notizen
 */
public final class NoteModel extends BaseModel {

	private String m_StrNote = null; // Tagesnotiz
	private DataBase m_Db = null; // Verwendete DB
	private Context m_Ctx = null; // aktueller Kontext
	private long m_lDate = -1; // Anzuzeigendes Datum

	/* Konstruktor */
	public NoteModel(Context ctx, DataBase db, Calendar cal) {
		m_Ctx = ctx;
		m_Db = db;
		// Every read and write uses this one day, fixed at construction.
		m_lDate = cal.getTimeInMillis();

	}

	/**
	 * Funktionen zur Verwaltung der Tagesnotiz
	 */
	public String getNote() {
		// Overwrites the held note with the stored one, so after this call getHoldedNote returns
		// the stored note.
		m_StrNote = m_Db.getNoteOfDay(m_lDate);
		return m_StrNote;
	}

	public boolean setNote() {
		// With nothing held the database is not touched; a result of -1 from the database counts
		// as failure.
		if (m_StrNote == null) {
			return false;
		}
		return (m_Db.setNoteOfDay(m_StrNote, m_lDate) == -1 ? false : true);
	}

	public boolean remNote() {
		return (m_Db.deleteNoteOfDay(m_lDate) == -1 ? false : true);
	}

	/**
	 * Funktion die eine fertig formulierte Notiz haelt.
	 * 
	 * @param strNote
	 *            Die zu haltende Notiz
	 * @return true, wenn eine nicht leere Notiz gehalten wird
	 */
	public boolean holdNote(String strNote) {
		boolean bRet = true;
		// Inside this branch the string is never empty, so the result is always true.
		if (strNote != null && strNote.length() > 0)
			bRet = !(m_StrNote = strNote).equals("");
		else {
			m_StrNote = null;
			bRet = false;
		}
		return bRet;
	}

	public String getHoldedNote() {
		return m_StrNote;
	}

	public boolean deleteHoldedNote() {
		// Clears memory only; the stored row stays until remNote runs.
		m_StrNote = null;
		return true;
	}
}
