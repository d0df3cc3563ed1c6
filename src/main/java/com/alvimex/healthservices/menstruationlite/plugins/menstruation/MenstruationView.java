/*
 * Builds one bleeding-entry dialog with its layout and title, shares the model with it, and passes
 * listener registration through to it; callers show the dialog returned by getView.
 */
package com.alvimex.healthservices.menstruationlite.plugins.menstruation;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.R;

public class MenstruationView {
	
	private MenstruationModel m_oMenstruationModel = null;
	private MenstruationDialog m_oMenstruationDialog = null;
	private Context m_Ctx = null;
	
	public MenstruationView(Context ctx, MenstruationModel model) {
		m_Ctx = ctx;
		m_oMenstruationModel = model;
		// The dialog gets this same model, so a held intensity becomes its preselected radio
		// button on start.
		m_oMenstruationDialog = new MenstruationDialog(m_Ctx, 
				R.layout.bleedingdialog, 
				R.string.strBleeding, 
				m_oMenstruationModel);
	};
	
	/**
	 * Set this before the dialog is shown, because Save, Abort and back all call this listener.
	 */
	public void setOnDismissListener(MenstruationController.ListenerDismissDlg dismissListener) {
		m_oMenstruationDialog.setDismissListener(dismissListener);
	}
	
	public void setOnReadListener(MenstruationDialog.ReadListener readListener) {
		m_oMenstruationDialog.setReadListener(readListener);
	}
	
	public MenstruationDialog getView() {
		return m_oMenstruationDialog;
	}

}
