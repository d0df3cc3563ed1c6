/*
 * A themed dialog for picking a complaint from a spinner and rating its intensity on a seek bar,
 * with a smiley image that follows the bar. The layout and title resource ids are given to the
 * constructor and applied in onCreate, which looks up every view by id. OK passes the spinner
 * position and the bar progress to the read listener. OK, any other click and the back key all
 * call the dismiss listener before dismissing, so both listeners must be set before the dialog is
 * shown.
 */
package com.alvimex.healthservices.menstruationlite.plugins.complaints;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.Complaint;

public class ComplaintDialog 	extends		Dialog
							 	implements 	SeekBar.OnSeekBarChangeListener,
											View.OnClickListener
{
	private Spinner spSpinner = null;
	private Button btnOK = null;
	private Button btnAbort = null;
	
	private Complaint m_Complaint = null;
	/**
	 * Set from the spinner position in onItemSelected; it stays -1 if no selection is ever
	 * reported.
	 */
	private int m_nComplaintId = -1;
	private int m_LayoutId = 0;
	private int m_Title = -1;
	private int progress = -1;
	private Context m_context = null;

	private ImageView imgSmiley = null;

	private SeekBar sbProgress = null;	// intensity of the complaint, shown as a smiley
	
	private ReadListener readListener = null;
	private DismissListener dismissListener = null;

	public ComplaintDialog(	Context context, 
							int lid, 
							int title)
	{
		super(context, R.style.MensDialog );
		m_Complaint = new Complaint();
		m_LayoutId = lid;
		m_Title = title;
		m_context = context;
	}
	
	public 	void 	setReadListener( ReadListener readListener )
	{
		this.readListener = readListener;
	}
	
	/**
	 * Takes the controller's concrete listener class rather than the DismissListener interface, so
	 * only that class can be registered.
	 */
	public 	void 	setDismissListener( ComplaintController.ListenerDismissDlg dismissListener )
	{
		this.dismissListener = dismissListener;
	}
	
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );

		//---use the custom dialog layout---
		setContentView( m_LayoutId );
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DITHER,
				WindowManager.LayoutParams.FLAG_DITHER);

		//---dial background---
		View blRoot = findViewById(R.id.ComplaintDlgBgnd);
		blRoot.getBackground().setDither(true);

		//---dial title---
		setTitle(m_Title);

		//---smiley---
		imgSmiley = (ImageView) findViewById( R.id.ivComplaintDlgSmiley );

		//---set the seek bar---
		sbProgress = (SeekBar) findViewById(R.id.sbComplaintDlgIntensity);
		sbProgress.setOnSeekBarChangeListener(this);
		
		//---set the spinner for choice of sickness---
		spSpinner = (Spinner) findViewById(R.id.spComplaintDlgSelection);
		// The spinner lists the same string array the controller uses to label rows, so the stored
		// position is the index used there.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.beschwerden_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinnerlayout );
		spSpinner.setAdapter( adapter );
		
		class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
		{
			public void onItemSelected( AdapterView<?> sp, View view, int pos, long id )
			{
				m_nComplaintId = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		}
		
		spSpinner.setOnItemSelectedListener( new MyOnItemSelectedListener() );

		btnAbort = ( Button )findViewById(R.id.btnComplaintAbort);
		btnAbort.setOnClickListener( this );
		
		btnOK = ( Button )findViewById(R.id.btnComplaintOk);
		btnOK.setOnClickListener(this);
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser ) 
	{
		updateSmiley( progress );
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {}
	public void onStopTrackingTouch(SeekBar seekBar) {}

	/**
	 * Maps progress 0..4 to smiley_1..smiley_5, so progress 3 shows smiley_4. Any other value
	 * leaves the drawable null and clears the image.
	 */
	private void updateSmiley( int nProgress ) 
	{
		//---update the smiley for the intensity---
		Drawable smiley = null;
		
		if ( ( nProgress >= 0 ) && ( nProgress <= 1 ) )
		{
			if ( nProgress == 0 )	smiley = m_context.getResources().getDrawable( R.drawable.smiley_1 );
			else 				smiley = m_context.getResources().getDrawable(R.drawable.smiley_2);
		}
		
		if ( ( nProgress >= 2 ) && ( nProgress <= 3 ) )
		{
			if ( nProgress == 2 )		smiley = m_context.getResources().getDrawable(R.drawable.smiley_3);
			else 					smiley = m_context.getResources().getDrawable(R.drawable.smiley_4);
		}

		if ( nProgress == 4 ) 			smiley = m_context.getResources().getDrawable(R.drawable.smiley_5);
		
		imgSmiley.setImageDrawable( smiley );
	}
	
	public void onClick( View v )
	{
		// Progress is read at click time. An intensity of 0 is reported as well, and the model
		// treats it as removing that complaint.
		int nProgress = sbProgress.getProgress(); 
		
		if (v == btnOK)
		{
			readListener.read( m_nComplaintId, nProgress );
			dismissListener.onDismiss();
			dismiss();
		}
		else
		{
			dismissListener.onDismiss();
			dismiss();
		}
	}
	
	public interface DismissListener
	{
		public void onDismiss();
	}
	
	public interface ReadListener
	{
		public void read( int id, int in );
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// Back closes the dialog like Abort, so the dismiss listener redraws the rows. The method
		// returns false for every key.
		if ( keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key is passed to the superclass first; the listener and dismiss then run as
			// for Abort.
			super.onKeyDown( keyCode, event );
			dismissListener.onDismiss();
			dismiss();
		}
		return false;
	}
}
