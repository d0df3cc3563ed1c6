/*
 * Custom preference that edits a number of days with "<" and ">" buttons around a large number
 * display. onSetInitialValue loads the stored or default value into m_nOldValue, and onCreateView
 * shows it. Each button click reads the displayed number, steps it by one, clamps it to
 * 0..m_nMaximum, and writes it as an int under the preference key. m_nOldValue lets a rebuilt view
 * show the latest value, while the text on screen is what the next click starts from.
 */
package com.alvimex.healthservices.menstruationlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.Constants;

public class PreferencesPeriodLength extends Preference {

    /**
     * Upper clamp bound for validateValue. Because it is public static, one change affects every
     * instance.
     */
    public static int m_nMaximum = 100;
    public static int m_nInterval = 1;
    
    private Button m_btnMinus = null;
    private Button m_btnPlus = null;
    private TextView m_tvMonitorBox;
    
    /**
     * Starts at the prognosis default from Constants. onSetInitialValue replaces it, onCreateView
     * displays it, and updatePreference keeps it current after each click.
     */
    private int m_nOldValue = Constants.getInstance().getBleedingPrognoseDefault();

    public PreferencesPeriodLength(Context context) {
        super(context);
    }

    public PreferencesPeriodLength(Context context, AttributeSet attrs) { 
        super(context, attrs);
    }

    public PreferencesPeriodLength(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override 
    protected View onCreateView(ViewGroup parent) {
    	
    	LinearLayout layout = new LinearLayout(getContext());
    	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	params1.gravity = Gravity.CENTER;
    	params1.weight = 1; 
    	
    	layout.setPadding(15, 5, 10, 5);
    	layout.setOrientation(LinearLayout.HORIZONTAL);
    	
    	TextView view = new TextView(getContext());
    	view.setText(getTitle());
    	view.setTextSize(20);
    	view.setGravity(Gravity.LEFT);
    	view.setLayoutParams(params1);
    	
		LinearLayout linMonitor = new LinearLayout(getContext());
    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		linMonitor.setLayoutParams(params2);
		linMonitor.setOrientation(LinearLayout.VERTICAL);
		
		m_tvMonitorBox = new TextView(getContext());
		m_tvMonitorBox.setTextSize(30);
		m_tvMonitorBox.setGravity(Gravity.CENTER);
		m_tvMonitorBox.setPadding(5, 5, 5, 0); 
		// The displayed text is both the display and the working value. The click handler parses
		// it back with Integer.valueOf, so it must stay a plain decimal number.
		m_tvMonitorBox.setText(""+m_nOldValue);

		TextView tvDays = new TextView(getContext());
		tvDays.setText(getContext().getString(R.string.strDays));
		tvDays.setTextSize(15);
		tvDays.setGravity(Gravity.CENTER);
		
		m_btnMinus = new Button(getContext());
		m_btnMinus.setText("<");
		m_btnMinus.setTextSize(30);
		m_btnMinus.setPadding(15, 5, 15, 5);
		m_btnMinus.setFocusable(true);
		m_btnMinus.setOnClickListener(new OnButtonClickListener());

		m_btnPlus = new Button(getContext());
		m_btnPlus.setText(">");
		m_btnPlus.setTextSize(30);
		m_btnPlus.setPadding(15, 5, 15, 5);
		m_btnPlus.setFocusable(true);
		m_btnPlus.setOnClickListener(new OnButtonClickListener());

		linMonitor.addView(m_tvMonitorBox);
		linMonitor.addView(tvDays);

		layout.addView(view);
		layout.addView(m_btnMinus);
		layout.addView(linMonitor);
		layout.addView(m_btnPlus);
		
    	layout.setId(android.R.id.widget_frame);
    	
    	return layout;
    }

    @Override 
    protected Object onGetDefaultValue(TypedArray ta, int index) {

        // Reads android:defaultValue from XML as an int, falls back to the Constants default, and
        // clamps the result. For example, 150 becomes 100 and -3 becomes 0.
        int dValue = ta.getInt(index, Constants.getInstance().getBleedingPrognoseDefault());
        return validateValue(dValue);
    }

    @Override 
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
       
    	int persistedInt;
		
    	// restoreValue true means a value is already stored, so it is read back, with the
    	// Constants default if the key is absent. Otherwise the default from onGetDefaultValue is
    	// used and persisted once.
    	if (restoreValue)
			persistedInt = getPersistedInt(Constants.getInstance().getBleedingPrognoseDefault());
		else
			persistedInt = (Integer) defaultValue;
                
        if (!restoreValue)
        	persistInt(persistedInt);    

        m_nOldValue = persistedInt;
    }

    // Validates the value. If it's larger 
    // than maximum it becomes the maximum value. 
    // If it's smaller than 0 it is zero.
    private int validateValue(int value) {
    	
        // With m_nMaximum at 100, 101 becomes 100, -1 becomes 0, and 28 is returned unchanged.
        if (value > m_nMaximum)
        	value = m_nMaximum;
        else if (value < 0)
        	value = 0;

        return value;
    }

    // Stores the new value under this preference's key and keeps it for a rebuilt view.
    private void updatePreference(int newValue) {
    	
        // commit() writes to storage synchronously before returning. Updating m_nOldValue means
        // the next onCreateView shows this value.
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(getKey(), newValue);
        editor.commit();
        m_nOldValue = newValue;
    }

	private class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			int n = -1;
			
			// The current value comes from the displayed text, not from storage. For example,
			// showing 28, "<" gives 27 and ">" gives 29. At 0 a minus click stays 0 after
			// clamping, and at 100 a plus click stays 100.
			String strMonitor = m_tvMonitorBox.getText().toString();

			if(v == m_btnMinus){
				
				n = Integer.valueOf(strMonitor).intValue() - 1;
				n = validateValue(n);
				m_tvMonitorBox.setText(""+n);
			}else if(v == m_btnPlus){
				
				n = Integer.valueOf(strMonitor).intValue() + 1;
				n = validateValue(n);
				m_tvMonitorBox.setText(""+n);
			}
			
			// Every click persists the new value immediately. notifyChanged then asks the
			// preference list to refresh this row.
			updatePreference(n);
			notifyChanged();
		}		
	}
}
