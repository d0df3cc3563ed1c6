/*
 * Wires a complaint model, a dialog wrapper and a container layout into one editor for a day's
 * complaints. The constructor registers two listeners on the dialog. Confirming a choice adds it
 * to the model's held list, and closing the dialog through its buttons or the back key rebuilds
 * the rows through showComplaints. Each row has a delete button that opens a DeleteDialog; on
 * confirmation, the row and the model entry with that id are removed. Nothing reaches the database
 * until saveInputInDatabase writes the held list or deletes the stored day.
 */
package com.alvimex.healthservices.menstruationlite.plugins.complaints;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.ActMainEdit;
import com.alvimex.healthservices.menstruationlite.DeleteDialog;
import com.alvimex.healthservices.menstruationlite.ListenerOnEntryDeleteSubmitted;
import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.Complaint;

import java.util.ArrayList;

public class ComplaintController
{
	private ComplaintModel	m_ComplaintModel = null;
	private ComplaintView	m_ComplaintView = null;
	private LinearLayout	m_linComplaint = null;
	
	private Context	m_Ctx = null;
	private ActMainEdit m_ActMainEdit = null;
	private ArrayList<Complaint>	m_ArrComplaints = null;
	
	public	ComplaintController (	ComplaintModel complModel,
									ComplaintView complView,
									LinearLayout linComplaint,
									ActMainEdit actMainEdit )
	{
		this.m_ActMainEdit = actMainEdit;
		// Rows and their views are built with the application context; only the string array
		// lookup goes through the activity's resources.
		this.m_Ctx	= m_ActMainEdit.getApplicationContext();
		
		this.m_linComplaint = linComplaint;
		this.m_ArrComplaints = new ArrayList<Complaint>();
		
		// The null checks run after the layout and list are stored, so a null model or view throws
		// before any listener is registered.
		if ( complModel == null )	throw new NullPointerException();
				
		this.m_ComplaintModel = complModel;
		
		if ( complView == null )	throw new NullPointerException();
		this.m_ComplaintView = complView;
		
		//----- Event-Listener ---
		m_ComplaintView.setOnReadListener( new OnReadListener() );
		m_ComplaintView.setOnDismissListener( new ListenerDismissDlg() );
	}
	
	public ComplaintDialog getDialog()
	{
		return this.m_ComplaintView.getView();
	}
	
	/**
	 * Appends rows without clearing the container first, so the container should be empty
	 * beforehand or rows will repeat.
	 */
	public void	sneakPreview()
	{
		showComplaints();
	}
	
	public void	showDialog()
	{
		// The rows are removed once the dialog is up; the dismiss listener redraws them from the
		// model when it closes.
		this.m_ComplaintView.getView().show();
		if (this.m_linComplaint != null)	m_linComplaint.removeAllViews();
	}
	
	public void	saveInputInDatabase()
	{
		// A null held list (after deleteAll or removing the last one) removes the day's stored complaints.
		if ( this.m_ComplaintModel.getHoldedComplaints() == null )	this.m_ComplaintModel.remComplaints();
		else	this.m_ComplaintModel.setComplaints();
	}
	
	public void	deleteAll()
	{
		// Only the held list is cleared here; the stored day is deleted later by
		// saveInputInDatabase, which sees the null list.
		this.m_ComplaintModel.removeHoldedComplaints();
	}
	
	//------------------------------------------------------------------------
	public void	showComplaints()
	{
		int nComplaintId = 0;
		int nIntensity = 0;
		int nArraySize = 0;
		
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
																		  LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																		   LinearLayout.LayoutParams.WRAP_CONTENT);

		lp_text.weight = 1.0f;

		// The held list wins. The database is read only when the held list is non-null but empty.
		// A null held list (after deleteAll or removing the last one) shows no rows.
		this.m_ArrComplaints = this.m_ComplaintModel.getHoldedComplaints();				// read complaint entries
		
		if ( this.m_ArrComplaints != null )
		{
			// getComplaints also replaces the model's held list with the loaded entries, so later
			// adds and deletes act on them.
			if (this.m_ArrComplaints.size() <= 0)	this.m_ArrComplaints = this.m_ComplaintModel.getComplaints();	// if cache is empty, poll database
			nArraySize = this.m_ArrComplaints.size();
		}
		
		if ( nArraySize > 0 )
		{
			for( int n = 0; n < this.m_ArrComplaints.size(); n++)
			{
				nComplaintId = this.m_ArrComplaints.get(n).getComplaintId();
				nIntensity = this.m_ArrComplaints.get(n).getIntensity();
				
				LinearLayout llComplaint = new LinearLayout( this.m_Ctx );
				llComplaint.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) );
				llComplaint.setOrientation( LinearLayout.HORIZONTAL );
				// The row id is the complaint id. The delete listener passes it to
				// remComplaintWithId to remove the matching entry.
				llComplaint.setId( nComplaintId );
				
				TextView tvComplaint = new TextView( this.m_Ctx );
				tvComplaint.setTextSize( 16 );
				tvComplaint.setTextColor( Color.WHITE );
				
				//===== text output =====
				String strComplaint = m_ActMainEdit.getResources().getStringArray( R.array.beschwerden_array )[nComplaintId];
			
				tvComplaint.setText(String.format("%s (%d)", strComplaint, nIntensity));
				tvComplaint.setLayoutParams( lp_text );
				
				Button ivDelComplaint = new Button( this.m_Ctx );
				ivDelComplaint.setBackgroundResource(R.drawable.btn_close);
				ivDelComplaint.setFocusable( true );
				ivDelComplaint.setLayoutParams( lp_image );
				// The clicked button is passed into DeleteDialog. It comes back to
				// ListenerDeleteComplaint.onDelete as the view.
				ivDelComplaint.setOnClickListener( new ListenerComplaintOnClick()  );

				llComplaint.addView( tvComplaint );
				llComplaint.addView( ivDelComplaint );

				m_linComplaint.addView( llComplaint );
			}
		}
		// The field is cleared after drawing; the model and the rows, not this field, keep the
		// state between calls.
		this.m_ArrComplaints = null;
	}
	
	private class ListenerComplaintOnClick implements View.OnClickListener
	{
		@Override
		public void onClick( View view )
		{
			DeleteDialog delDialog = new DeleteDialog( m_ActMainEdit, view );
			delDialog.show();
			delDialog.setOnDeleteListener( new ListenerDeleteComplaint() );
		}
	}
	
	private class ListenerDeleteComplaint implements ListenerOnEntryDeleteSubmitted
	{
		@Override
		public void	onDelete( View view )
		{
			if( view != null )
			{
				// The button's parent is the row, whose id is the complaint id. Only if the row
				// still sits in the container is that single row and its entry removed; otherwise
				// the whole container is emptied.
				View v = (View)view.getParent();

				if( v.getParent() == m_linComplaint )
				{
					m_linComplaint.removeView( v );
					m_ComplaintModel.remComplaintWithId( v.getId() );
				}
				else if ( m_linComplaint != null )	m_linComplaint.removeAllViews();
			}
		}
	}
	
	
	/**
	 * Public because ComplaintView and ComplaintDialog take this concrete type as a parameter.
	 */
	public	class	ListenerDismissDlg implements ComplaintDialog.DismissListener
	{
		@Override
		public void onDismiss()
		{
			showComplaints();
		}
	}
	
	private class OnReadListener implements ComplaintDialog.ReadListener
	{
		@Override
		public void read( int id, int in )
		{
			// id is the spinner position and in the seek bar progress at the moment OK was
			// pressed.
			m_ComplaintModel.addComplaint( id, in );
		}
	}
}
