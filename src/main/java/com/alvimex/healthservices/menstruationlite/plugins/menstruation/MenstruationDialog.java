package com.alvimex.healthservices.menstruationlite.plugins.menstruation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.Constants;

public class MenstruationDialog extends Dialog {
	
	/* Listeners that handle the results of the dialog */
	private ReadListener readListener;
	private DismissListener dismissListener;
		
	/* Buttons of the dialog */
	private Button m_btnSave;
	private Button m_btnAbort;
	
	/* State of Radiobuttons */
	private boolean m_rbWeak = false;
	private boolean m_rbNormal = false;
	private boolean m_rbHeavy = false;
	
	private RadioGroup m_rGroup; 
	private RadioButton m_rbRadio = null;
	
	/* Collected Data */
	private int m_nBleeding = Constants.getInstance().NO_BLEEDING_INPUT;
	
	/* Model of MenstruationDialog-MVC */
	private MenstruationModel m_oMenstruationModel = null;
	
	/* Layout id and text to be set as dialog title */
	private int m_LayoutId = 0;
	private int m_Title = 0;
	
//--------------------------------------------------------------------------------------//
	
	/**
	 * The only constructor for this class
	 * 
	 * @param context
	 * @param lid - ID of the layout associated with this Dialog
	 * @param title - Resource-ID of the title
	 * @param menstruationModel - Model necessary for MVC
	 * 
	 */
	public MenstruationDialog(Context context, int lid, int title, MenstruationModel menstruationModel) {
		super(context, R.style.MensDialog);
		m_oMenstruationModel = menstruationModel;
		m_LayoutId = lid;
		m_Title = title;
	}
//--------------------------------------------------------------------------------------//	
	
	/**
	 * This Class represents the DismissListener that can be implemented 
	 * to recognize if the dialog is left
	 *
	 */
	public interface DismissListener {
		
		/**
		 * Interface to work with in case the Dialog is left 
		 */
		abstract void onDismiss();
	}
//--------------------------------------------------------------------------------------//
	
	/**
	 * Listener used to read out Dialog's views.
	 * 
	 *
	 */
	public interface ReadListener {
		
		/**
		 * Interface to receive values from the Views of the Dialog
		 * 
		 * @param bleeding - The bleeding-Value to get from the Dialog 
		 */
		abstract void read(int bleeding);
	}
  
//--------------------------------------------------------------------------------------//
	
  /**
   * Setter for ReadListener, must be called to get values from 
   * the Dialog
   * 
   * @param readListener - The readListener 
   */
  public void setReadListener(final ReadListener readListener)
  {
	  this.readListener = readListener;
  }
  
//--------------------------------------------------------------------------------------//
  
  /** 
   * Setter for DismissListener, must be called to get recognized
   * if the Dialog is left
   * 
   * @param dismissListener -The dismissListener
   */
  public void setDismissListener(final MenstruationController.ListenerDismissDlg dismissListener)
  {
	  this.dismissListener = dismissListener;
  }
  	
//--------------------------------------------------------------------------------------//
  
	@Override 
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		setContentView(m_LayoutId);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER,
				WindowManager.LayoutParams.FLAG_DITHER);
		
		//for performance
	    View backg = findViewById(R.id.LL01BleedingDlg);
	    backg.getBackground().setDither(true);
		
	    setTitle(m_Title);
	    
        /* Setup on Click Listener for button save */
        m_btnSave = (Button) findViewById(R.id.btnBleedingDlgSave);
        m_btnSave.setOnClickListener(new OnClickButtonSave());
        
        /* Setup on Click Listener for button abort */
        m_btnAbort = (Button) findViewById(R.id.btnBleedingDlgAbort);
        m_btnAbort.setOnClickListener(new OnClickButtonSave());
                
        /* Setup groups for radio buttons */
        m_rGroup = (RadioGroup)findViewById(R.id.RG01BleedingDlg);
        m_rGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerBleeding());
                
	}
//--------------------------------------------------------------------------------------//

	@Override
	public void onStart() {
		super.onStart();
		
		/* Get bleeding from model */
		m_nBleeding = m_oMenstruationModel.getHoldedBleedingIntensity();
		if(m_nBleeding == Constants.getInstance().NO_BLEEDING_INPUT) {
			m_nBleeding = m_oMenstruationModel.getBleedingIntensity();
		}
		
		/* Setup Radio Buttons according to database */
		if(Constants.getInstance().BLEEDING_WEAK == m_nBleeding) {
			m_rbRadio = (RadioButton)findViewById(R.id.rbBleedingDlgWeak);
			m_rbRadio.setChecked(true);
		} else if (Constants.getInstance().BLEEDING_NORMAL == m_nBleeding) {
			m_rbRadio = (RadioButton)findViewById(R.id.rbBleedingDlgNormal);
			m_rbRadio.setChecked(true);
		} else if (Constants.getInstance().BLEEDING_HEAVY == m_nBleeding) {
			m_rbRadio = (RadioButton)findViewById(R.id.rbBleedingDlgHeavy);
			m_rbRadio.setChecked(true);
		} else {
			m_rGroup.clearCheck();
		}
	}
	
//--------------------------------------------------------------------------------------//
	
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if(KeyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(KeyCode, event);
			/*
			 * Close dialog back button is hit; like abort, notify MenstruationController
			 */
			dismissListener.onDismiss();
			dismiss();
		}
		return false;
	}
	
//--------------------------------------------------------------------------------------//
		
	/**
	 * Listener class for Radio buttons. Sets Variables that characterize 
	 * the current check state of radio buttons as selected accordingly
	 *
	 */
	private class OnCheckedChangeListenerBleeding implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			if( checkedId == R.id.rbBleedingDlgWeak) {
				m_rbWeak = true;
				m_rbNormal = false;
				m_rbHeavy = false;
			} else if( checkedId == R.id.rbBleedingDlgNormal) {
				m_rbWeak = false;
				m_rbNormal = true;
				m_rbHeavy = false;
			} else if( checkedId == R.id.rbBleedingDlgHeavy) {
				m_rbWeak = false;
				m_rbNormal = false;
				m_rbHeavy = true;
			} else {
				m_rbWeak = false;
				m_rbNormal = false;
				m_rbHeavy = false;
			}			
		}
	}
	
//--------------------------------------------------------------------------------------//
	
	/**
	 * Listener class for buttons OK and ABORT. If user clicks ok then it is checked 
	 * which radio button is clicked and the resulting value is passed to the 
	 * listener. Furthermore the dialog is dismissed
	 * 
	 * If the user clicks Abort then the dialog is closed and no data shall be set 
	 * 
	 *
	 */
	private class OnClickButtonSave implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			/*
			 * Save button must be clicked --> pass the selection to the listener
			 */
			if(v == m_btnSave) {
				if(m_rbWeak == true) {
					m_nBleeding = Constants.getInstance().BLEEDING_WEAK;
					readListener.read(m_nBleeding);
				} else if (m_rbNormal == true) {
					m_nBleeding = Constants.getInstance().BLEEDING_NORMAL;
					readListener.read(m_nBleeding);
				} else if (m_rbHeavy == true) {
					m_nBleeding = Constants.getInstance().BLEEDING_HEAVY;
					readListener.read(m_nBleeding);
				} else {
					m_nBleeding = Constants.getInstance().NO_BLEEDING_INPUT;
					readListener.read(m_nBleeding);
				}
				
				/* Notify MenstruationController that the User hit save */
				dismissListener.onDismiss();
				dismiss();
			}
			
			/*
			 * Abort button must be clicked --> close dialog and do nothing
			 */
			if(v == m_btnAbort) {
				/* Notify MenstruationController that the User hit abort */
				dismissListener.onDismiss();
				dismiss();
			}
		}
	}
	
}
