package com.alvimex.healthservices.menstruationlite.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
		// The period length is stored as a string; "28" matches the default prognosis.
		String prog = prefs.getString("etPeriodLength", "28");
		// Throws NumberFormatException if the stored value is not a number.
		int nPrognose = Integer.parseInt(prog);
	}
}
