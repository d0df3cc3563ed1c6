/*
 * Title-less dialog that lists four delete choices as text views: whole entry, bleeding,
 * complaints and note. A click maps the tapped view to a Constants menu id, passes that id to the
 * listener given through setReadListener, then dismisses the dialog. Views are looked up in
 * onCreate and click handlers attached in onStart, so setReadListener must be called before the
 * user can tap a choice.
 */
package com.alvimex.healthservices.menstruationlite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.classes.Constants;

public class ContextMenuDialog extends Dialog {

	private ReadOnCtxMenuDlgClickListener readOnCtxMenuDlgClickListener;

	private TextView m_tvDelEntry = null;
	private TextView m_tvDelBleeding = null;
	private TextView m_tvDelComplaints = null;
	private TextView m_tvDelNote = null;

	public ContextMenuDialog(Context context) {

		super(context, R.style.MensDialog_NoTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contextmenu);
		
		// Dithering on the window and on the background drawable smooths gradients on displays
		// with few colors.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER, WindowManager.LayoutParams.FLAG_DITHER);
		findViewById(R.id.LLContextMenuBackground).getBackground().setDither(true);
		
		m_tvDelEntry = (TextView) findViewById(R.id.TVContextMenuDelEntry);
		m_tvDelBleeding = (TextView) findViewById(R.id.TVContextMenuDelBleeding);
		m_tvDelComplaints = (TextView) findViewById(R.id.TVContextMenuDelComplaints);
		m_tvDelNote = (TextView) findViewById(R.id.TVContextMenuDelNote);		
	}

	public void setReadListener(
							ReadOnCtxMenuDlgClickListener readListener){

		readOnCtxMenuDlgClickListener = readListener;
	}
	
	@Override
	protected void onStart() {

		super.onStart();
		
		// Each view gets its own listener instance. The listener tells the views apart by object
		// identity, not by id.
		if(m_tvDelEntry != null)
			m_tvDelEntry.setOnClickListener(new OnMenuClickedListener());
		
		if(m_tvDelBleeding != null)
			m_tvDelBleeding.setOnClickListener(new OnMenuClickedListener());
		
		if(m_tvDelComplaints != null)
			m_tvDelComplaints.setOnClickListener(new OnMenuClickedListener());
		
		if(m_tvDelNote != null)
			m_tvDelNote.setOnClickListener(new OnMenuClickedListener());	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		
		// Back first runs the default Dialog handling, then dismisses explicitly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			super.onKeyDown(keyCode, event);
			dismiss();
		}	
		return false;
	}
	
	public interface ReadOnCtxMenuDlgClickListener{
		
		void read(int menuitemID);
	}

	private class OnMenuClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int nMenuItem = -1;
			
			// Menu item ids: 0 entry, 1 bleeding, 2 complaints, 3 note
			if(v == m_tvDelEntry){
				nMenuItem = Constants.MENU_DELETE_ALL;
			}else if (v == m_tvDelBleeding){
				nMenuItem = Constants.MENU_DELETE_BLEEDING;
			}else if (v == m_tvDelComplaints){
				nMenuItem = Constants.MENU_DELETE_COMPLAINTS;
			}else
				nMenuItem = Constants.MENU_DELETE_NOTE;

			// Any view not matched above, including m_tvDelNote, falls through to
			// MENU_DELETE_NOTE.
			if(nMenuItem >= 0)
				readOnCtxMenuDlgClickListener.read(nMenuItem);
			
			dismiss();
		}	
	}
}
