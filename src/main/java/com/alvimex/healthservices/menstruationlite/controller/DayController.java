package com.alvimex.healthservices.menstruationlite.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvimex.healthservices.menstruationlite.ActCalendar;
import com.alvimex.healthservices.menstruationlite.ActMainEdit;
import com.alvimex.healthservices.menstruationlite.ContextMenuDialog;
import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.Constants;
import com.alvimex.healthservices.menstruationlite.layouts.DayView;
import com.alvimex.healthservices.menstruationlite.models.DayModel;

/**
 * A <i>DayController</i> will create the necessary listeners to react on the users input
 * for a particular day. It is responsible for the communication between the DB and
 * the layout representation.
 */
public final class DayController extends BaseController {
	// the layout representation
	public  DayView m_DayView				= null;
	// the data representation
	public  DayModel m_DayModel				= null;
	// the context
	private Context m_Context				= null;
	
	// the context menu
    private ContextMenuDialog m_ContextMenuDlg = null;
	// the on delete click listener
    private OnDeleteClickListener onDeleteClickListener;
    
    /**
     * Constructs a new <i>DayController</i>.
     * @param context The application context.
     * @param dayModel The associated data class of this model.
     * @param dayView the associated layout class for this model.
     */
	public DayController(Context context, DayModel dayModel, DayView dayView) {
		// No database is passed, so the base controller holds none for a day.
		super(context, null);
		
		m_Context = context;
		
		// create the context menu dialog
        m_ContextMenuDlg = new ContextMenuDialog(context);
        // set the listener for which menu was clicked
        m_ContextMenuDlg.setReadListener(new OnReadCtxMenuDlgListener());
        
		m_DayModel = dayModel;
		m_DayView = dayView;
		m_DayView.setOnClickListener(new OnReadCtxMenuDlgListener());
		// A long press opens the delete context menu for this day.
		m_DayView.setOnLongClickListener(new OnDayLongClickListener());
		m_DayView.setOnClickListener(new OnClickGoToActMainEditListener());
	}
	
    /**
     * Replaces the existing context menu dialog, so a later long press shows the new one.
     */
    public void initContextMenuDialog() {
        // create the context menu dialog
        m_ContextMenuDlg = new ContextMenuDialog(m_Context);
        // set the listener for which menu was clicked
        m_ContextMenuDlg.setReadListener(new OnReadCtxMenuDlgListener());
    }
	
	/**
	 * Sets the on delete click listener for this day view.
	 * It will be active whenever a day gets deleted.
	 * @param deleteListener The associated OnDeleteClickListener of the parent view.
	 */
	public void setOnDeleteClickListener(OnDeleteClickListener deleteListener){
		// Must be set before any menu entry is chosen, because read() calls it without a null
		// check.
		onDeleteClickListener = deleteListener;
	}
	
	/**
	 * Sets another DayView to this DayModel.
	 */
	public void setDayView(DayView dayView){
		m_DayView = dayView;
	}
	
	/**
	 * Returns the current DayView.
	 * @return Returns the current DayView.
	 */
	public DayView getDayView() {
		return(m_DayView);
	}
	
	/**
	 * Sets another DayModel to this DayView.
	 * @param dayModel the new DayModel
	 */
	public void setDayModel(DayModel dayModel){
		m_DayModel = dayModel;
	}
	
	/**
	 * Returns the current DayModel 
	 */
	public DayModel getDayModel(){
		return(m_DayModel);
	}
	
	/**
	 * Returns the date of this day in milliseconds.
	 * @return Returns date as an integer value.
	 */
	public long getDateInMillis() {
		return(m_DayModel.getDate());
	}
	
	/**
	 * Returns the image mask of the DayModel as an integer. 
	 * @return Returns the current data mask of the day.
	 */
	public int getImageMaskOfDay(){
		return(m_DayModel.getImageMask());
	}
	
	/**
	 * Sets an image mask to the DayModel.
	 * @param nImageMask The image mask to set.
	 */
	public void addMenstruationPrognose(int nImageMask){
		// Replaces the whole mask; callers that want to keep the other flags must combine them
		// first.
		m_DayModel.setImageMask(nImageMask);					
	}
	
	/**
	 * Sets an image mask to the DayModel.
	 * @param nImageMask The image mask to set.
	 */
	public void setImageMask(int nImageMask) {
		m_DayModel.setImageMask(nImageMask);
	}


	/**
	 * This class is the listener for the context menu of this day
	 *
	 */
	class OnDayLongClickListener  implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
	        // show context menu for day; its onCreate sets the content once, so a second show
	        // keeps the rows that onStart gives their listeners
	        m_ContextMenuDlg.show();
			// Returning true consumes the long press, so no normal click follows it.
			return true;
		}
	}
	
	/**
	 * This class is the listener for the choose of the selected context menu
	 *
	 */
    private class OnReadCtxMenuDlgListener implements ContextMenuDialog.ReadOnCtxMenuDlgClickListener {
		/**
		 * An unknown menu id deletes nothing but still notifies the parent view.
		 */
		public void read(int menuId) {
			// select the method for database call, depending on selected entry
			if(menuId == Constants.MENU_DELETE_ALL) {
				m_DayModel.deleteDay();
			} else if(menuId == Constants.MENU_DELETE_BLEEDING) {
				m_DayModel.deleteMenstruation();
			} else if(menuId == Constants.MENU_DELETE_COMPLAINTS) {
				m_DayModel.deleteComplaints();
			} else if(menuId == Constants.MENU_DELETE_NOTE) {
				m_DayModel.deleteNote();
			}
			
			// inform the parent view of state changes
		    onDeleteClickListener.onDelete();
		}
    }
    
    /**
     * This interface is to notify the parent view that a view has changed.
     **/
    public static interface OnDeleteClickListener {
        void onDelete();
    }
	
	class OnClickGoToActMainEditListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			long lDate = m_DayModel.getDate();
	     	// Started through the calendar activity's context; NEW_TASK is required when starting
	     	// from a context outside an activity.
	     	Intent intent = new Intent(ActCalendar.getContext(), ActMainEdit.class);
	     	// only a single day should be edited, send the date with the intent
			intent.putExtra("chosenDay", lDate);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     	// start new activity for showing the actual month
			ActCalendar.getContext().startActivity(intent);
		}
	}
}
