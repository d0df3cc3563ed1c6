/*
 * Creates the complaint dialog with a fixed layout and title resource and forwards listener
 * registration to it. The controller reaches the dialog only through getView. The model argument
 * is accepted but not stored.
 */
package com.alvimex.healthservices.menstruationlite.plugins.complaints;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.R;

public class	ComplaintView
{
	private	ComplaintDialog m_ComplaintDialog = null;
	private Context m_Ctx = null;
	
	public ComplaintView ( Context ctx, 
						   ComplaintModel complaintModel )
	{
		this.m_Ctx = ctx; 
		
		this.m_ComplaintDialog = new ComplaintDialog( this.m_Ctx, R.layout.complaintdialog, R.string.strBeschwerden );
	}
	

	public void	setOnDismissListener( ComplaintController.ListenerDismissDlg dismissListener )
	{
		this.m_ComplaintDialog.setDismissListener( dismissListener );
	}
	
	public void	setOnReadListener( ComplaintDialog.ReadListener readListener )
	
	{
		this.m_ComplaintDialog.setReadListener( readListener );
	}
	
	public ComplaintDialog getView()
	{
		return this.m_ComplaintDialog;
	}
}
