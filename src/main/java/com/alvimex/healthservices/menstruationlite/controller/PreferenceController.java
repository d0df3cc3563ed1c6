/*
 * On each Observable notification, reads the period-length preference as a string and parses it
 * into an int prognosis, starting from the default in Constants.
 */
package com.alvimex.healthservices.menstruationlite.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvimex.healthservices.menstruationlite.classes.Constants;

import java.util.Observable;
import java.util.Observer;

public class PreferenceController extends BaseController implements Observer {
	
	private Context m_context					= null;
	
	public PreferenceController(Context context) {
		super(context, null);
		m_context = context;
	}

	@Override
	public void update(Observable observable, Object data) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
		// The key is read from the default shared preferences; a missing key yields the string
		// "28".
		String prog = prefs.getString("etPeriodLength", "28");
		// A stored value that is not a number keeps the default 28.
		int nPrognose = Constants.getInstance().getBleedingPrognoseDefault();
		try {
			nPrognose = Integer.parseInt(prog);
		} catch (NumberFormatException e) {}
	}
}
