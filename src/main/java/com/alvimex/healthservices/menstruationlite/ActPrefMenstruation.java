/*
 * Settings screen built from the preference XML resource, with a click hook on the "calLocale"
 * checkbox. Each click on that checkbox also writes true under "calLocale" into the private
 * "SharedPrefs" file.
 */
package com.alvimex.healthservices.menstruationlite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ActPrefMenstruation extends PreferenceActivity {

	private CheckBoxPreference m_cbWeekStart = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preference);
		m_cbWeekStart = (CheckBoxPreference) findPreference("calLocale");
		
		m_cbWeekStart.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

	               SharedPreferences customSharedPreference = 
	                		getSharedPreferences("SharedPrefs", 
	                								MODE_PRIVATE);
	                SharedPreferences.Editor editor = customSharedPreference.edit();
	                editor.putBoolean("calLocale", true);
	                editor.commit();
					
	                // Returning true tells the preference framework that this listener handled the
	                // click.
	                return true;
			}
		});
	}
}
