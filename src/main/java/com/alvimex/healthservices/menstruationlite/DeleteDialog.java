/*
 * Confirmation dialog for deletions. Abort only dismisses. OK hands the view given at construction
 * to the registered ListenerOnEntryDeleteSubmitted, then dismisses. That view may be null, as on
 * ActMainEdit's delete-all path, and setOnDeleteListener must be called before OK is pressed.
 */
package com.alvimex.healthservices.menstruationlite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class DeleteDialog extends Dialog 
						implements View.OnClickListener {

	private Button m_btnOK = null;
	private Button m_btnAbort = null;
	private View m_vDeletable = null;
	private ListenerOnEntryDeleteSubmitted m_listener = null;
	
 	public DeleteDialog(Context context, View deletableView) {

		super(context, R.style.MensDialog_NoTitle);
		
		if(deletableView != null)
			m_vDeletable = deletableView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.deletedialog); 

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER, WindowManager.LayoutParams.FLAG_DITHER);
        findViewById(R.id.LLDeleteBackground).getBackground().setDither(true);
	        
        m_btnOK = (Button) findViewById(R.id.BTDeleteOK);
        m_btnAbort = (Button) findViewById(R.id.BTDeleteAbbruch);
        
        m_btnOK.setOnClickListener(this);
        m_btnAbort.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// One handler serves both buttons, so they are told apart by identity against the fields
		// set in onCreate.
		if(v == m_btnAbort){
			
			dismiss();
		}else if(v == m_btnOK){
			
			m_listener.onDelete(m_vDeletable);
			dismiss();
		}
	}

	public void setOnDeleteListener(ListenerOnEntryDeleteSubmitted listener){
		
		m_listener = listener;
	}
}
