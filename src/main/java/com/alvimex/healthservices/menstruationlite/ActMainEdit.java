/*
 * Edit screen for one calendar day. It reads the chosen day from the launching intent, shows that
 * date formatted for the locale, and sets up three plugin groups: menstruation, complaints and
 * note. Each group is a model, a view and a controller that draws into its own LinearLayout.
 * onStart rebuilds all of them on a newly opened DataBase, onResume asks each controller for its
 * preview, and onStop closes the database. OK saves all three controllers' input and returns to
 * ActCalendar, Abort returns without saving, and the options menu adds settings, help, info and a
 * confirmed delete-all.
 */
package com.alvimex.healthservices.menstruationlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvimex.healthservices.menstruationlite.controller.BaseController;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.plugins.complaints.ComplaintController;
import com.alvimex.healthservices.menstruationlite.plugins.complaints.ComplaintModel;
import com.alvimex.healthservices.menstruationlite.plugins.complaints.ComplaintView;
import com.alvimex.healthservices.menstruationlite.plugins.menstruation.MenstruationController;
import com.alvimex.healthservices.menstruationlite.plugins.menstruation.MenstruationModel;
import com.alvimex.healthservices.menstruationlite.plugins.menstruation.MenstruationView;
import com.alvimex.healthservices.menstruationlite.plugins.note.NoteController;
import com.alvimex.healthservices.menstruationlite.plugins.note.NoteModel;
import com.alvimex.healthservices.menstruationlite.plugins.note.NoteView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActMainEdit extends Activity 
							implements View.OnClickListener{

	// Datenbank
	private DataBase m_Db = null; 

	// Screendarstellung
	private LinearLayout m_linLogo = null;
	/**
	 * The plugin controllers fill these containers. Their combined child count decides whether
	 * delete-all opens a confirmation dialog or shows a toast.
	 */
	private LinearLayout m_linShowNote = null;
	private LinearLayout m_linShowMenstruation = null;
	private LinearLayout m_linShowComplaints = null;
	private Button m_btnAbort = null;
	private Button m_btnOk = null;
    private Button m_btnBleeding = null;
    private Button m_btnComplaint = null;      
    private Button m_btnNote = null;
    
    // Pluginmodelle
    private NoteModel m_NoteModel = null;
    private MenstruationModel m_MenstruationModel = null;
    private ComplaintModel m_ComplaintModel = null;

    // Maincontroller
    private BaseController m_BaseController = null;

    // Plugincontroller
    private NoteController m_NoteController = null;	
    private MenstruationController m_MenstruationController = null;
    private ComplaintController m_ComplaintController = null;

    // Pluginviews
    private NoteView m_NoteView = null;
    private MenstruationView m_MenstruationView = null;
    private ComplaintView m_ComplaintView = null;
    
    // Verwendete Kalenderinstanz und Daten
    private Calendar m_CurrMonthCal = null;
    /**
     * Milliseconds of the day being edited, taken from the "chosenDay" extra. m_CurrMonthCal is
     * set from this value and handed to all three models, so every plugin works on the same day.
     */
    private long m_chosenDayInMillis = 0;
    
	/**
	 * DeleteDialog's OK button runs this on the delete-all path. It empties the three layouts
	 * first so the screen matches, then calls deleteAll on each controller. The view argument is
	 * null on this path and is not used.
	 */
	private class ListenerDeleteAll implements ListenerOnEntryDeleteSubmitted{
		
		@Override
		public void onDelete(View view) {
			
			m_linShowComplaints.removeAllViews();
			m_linShowNote.removeAllViews();
			m_linShowMenstruation.removeAllViews();
			
			m_NoteController.deleteAll();			
			m_MenstruationController.deleteAll();			
			m_ComplaintController.deleteAll();		
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with extras. If "chosenDay" is absent from present extras, getLong yields 0,
		// which is the epoch.
		Bundle ubExtras = this.getIntent().getExtras();
		m_chosenDayInMillis = ubExtras.getLong("chosenDay");

        m_CurrMonthCal = Calendar.getInstance();
        m_CurrMonthCal.setTimeInMillis(m_chosenDayInMillis);

		setContentView(R.layout.mainedit);
		findViewById(R.id.MainEditBgnd).getBackground().setDither(true);

    	TextView tvDatum = (TextView)findViewById(R.id.tvMainEditDate);
    	Date dDate = m_CurrMonthCal.getTime();
    	
        // Only the German default locale puts the day number before the month name. Both formats
        // show an abbreviated weekday, a two-digit day, the full month name and a four-digit year,
        // and each %t conversion consumes one of the four identical Date arguments.
        if (Locale.GERMANY.equals(Locale.getDefault())) {
        	
        	tvDatum.setText(String.format("%ta, %td. %tB %tY", dDate, dDate, dDate, dDate));
        }else{
        	
        	tvDatum.setText(String.format("%ta, %tB %td %tY", dDate, dDate, dDate, dDate));
        }

        m_btnAbort = (Button) findViewById(R.id.btnMainEditAbort);
    	m_btnOk = (Button) findViewById(R.id.btnMainEditOk);
    	m_btnAbort.setOnClickListener(this);
    	m_btnOk.setOnClickListener(this);
    	
        m_btnBleeding = (Button) findViewById(R.id.btnMainEditBleeding);
        m_btnBleeding.getBackground().setDither(true);
        m_btnBleeding.setOnClickListener(this);
    	
        m_btnComplaint = (Button) findViewById(R.id.btnMainEditComplaint);            
        m_btnComplaint.getBackground().setDither(true);
        m_btnComplaint.setOnClickListener(this);
        
        m_btnNote = (Button) findViewById(R.id.btnMainEditNote);
        m_btnNote.getBackground().setDither(true);
        m_btnNote.setOnClickListener(this);
        
    	m_linLogo = (LinearLayout) findViewById(R.id.LL02MainEdit); 
		// Tapping the logo area sends a fixed web address to whatever app handles ACTION_VIEW.
		m_linLogo.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent linkIntent = 
		    			new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(linkIntent);
		    }
		});	
	}

	@Override
	protected void onStart() {

		super.onStart();

		// A new DataBase is made on every start because onStop closes the previous one. The
		// models, views and controllers below are rebuilt against it, so the controller objects
		// from an earlier start are replaced.
		m_Db = new DataBase(this);

		if (m_Db == null){

			m_Db = new DataBase(this);
		}

		if (!m_Db.isOpen()){

			m_Db.open();
		}

		// Construction order matters. Each view needs its model, and each controller needs its
		// model, its view and its target layout, so models come first, then views, then layouts
		// and controllers.
		m_BaseController = new BaseController(this, m_Db);

	    m_NoteModel = new NoteModel(this, m_Db, m_CurrMonthCal);
	    m_MenstruationModel = new MenstruationModel(this, m_Db, m_CurrMonthCal);
	    m_ComplaintModel = new ComplaintModel(this, m_Db, m_CurrMonthCal);
	    m_NoteView = new NoteView(this, m_NoteModel);
        m_MenstruationView = new MenstruationView(this, m_MenstruationModel);
	    m_ComplaintView = new ComplaintView(this, m_ComplaintModel);
	    m_linShowNote = (LinearLayout) findViewById(R.id.LLEditNoteView);
	    m_NoteController = new NoteController(m_NoteModel, m_NoteView, m_linShowNote, this);
        m_linShowMenstruation = (LinearLayout) findViewById(R.id.LLEditMainBleedingContent);
        m_MenstruationController = new MenstruationController(m_MenstruationModel, 
        													  m_MenstruationView, 
        													  m_linShowMenstruation, 
        													  this);
        m_linShowComplaints = (LinearLayout) findViewById(R.id.LLEditComplaintView);
        m_ComplaintController = new ComplaintController(m_ComplaintModel, 
				  										m_ComplaintView, 
				  										m_linShowComplaints, 
				  										this);        
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// The controllers are created in onStart, which the lifecycle runs before any onResume, so
		// they are non-null here.
		m_MenstruationController.sneakPreview();
		m_NoteController.sneakPreview();
		m_ComplaintController.sneakPreview();
	}

	@Override
	protected void onStop() {

		super.onStop();

		// This close pairs with the open in onStart. The current controllers still hold this
		// closed instance until the next onStart rebuilds them.
		if (m_Db != null && 
				m_Db.isOpen())
			m_Db.close();
	}	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btnMainEditBleeding:
			
			m_MenstruationController.showDialog();
			break;
			
        case R.id.btnMainEditComplaint:
			
			m_ComplaintController.showDialog();
			break;
			
        case R.id.btnMainEditNote:
        	
        	m_NoteController.showDialog();
        	break;
			
		// Saves note, menstruation and complaint input in that order, then opens ActCalendar.
		// finish() removes this screen from the back stack.
		case R.id.btnMainEditOk:

			m_NoteController.saveInputInDatabase();
			m_MenstruationController.saveInputInDatabase();
			m_ComplaintController.saveInputInDatabase();
	    	Intent intent = new Intent(this, ActCalendar.class);
	    	startActivity(intent);
	    	finish();
			break;
			
		case R.id.btnMainEditAbort:	
			
	    	// Navigates like OK but saves nothing. It reuses the intent variable declared in the
	    	// OK case, which Java scopes to the whole switch block.
	    	intent = new Intent(this, ActCalendar.class);
	    	startActivity(intent);
	    	finish();
	    	break;
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		 
        MenuInflater mi = new MenuInflater(getApplication());
        mi.inflate(R.menu.maineditmenu, menu);
        
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Stays true for every handled item. The default case returns false so other handlers can
		// process unknown items.
		boolean bflag = true;
		
		switch (item.getItemId()) {
	         
	        case R.id.optMainEdit_Settings:
	        	
	            Intent intPref = new Intent(this, com.alvimex.healthservices.menstruationlite.ActPrefMenstruation.class);
	            startActivity(intPref);
	            break;
	            
	        case R.id.optMainEdit_Hilfe:

	        	m_BaseController.showHelpEdit();
	            break;
	            
	        case R.id.optMainEdit_Delete:
	        	
	        	// Deletion is offered only if at least one plugin layout has a child view. For
	        	// example, counts 0 + 1 + 0 = 1 open the dialog, while 0 + 0 + 0 shows the
	        	// deleteFehlschlag toast.
	        	if(m_linShowComplaints.getChildCount() +
	        			m_linShowNote.getChildCount() +
	        					m_linShowMenstruation.getChildCount() > 0){

		        	// Passing null as the deletable view means ListenerDeleteAll receives null.
		        	// Attaching the listener after show() still works because DeleteDialog reads
		        	// it only when OK is clicked.
		        	DeleteDialog delDialog = new DeleteDialog(ActMainEdit.this, null);
		        	delDialog.show();
		        	
		        	delDialog.setOnDeleteListener(new ListenerDeleteAll());
	        	}else{
	        		
	        		Toast t = Toast.makeText(this, R.string.deleteFehlschlag, Toast.LENGTH_SHORT);
	        		t.show();
	        	}
	        	break;
	            
	        case R.id.optMainEdit_Info:
	        	
	        	m_BaseController.showInfo();
	        	break;
	        	
	        default:
	        	bflag = false;
		 }
	    
	    return bflag;
	}		
}
