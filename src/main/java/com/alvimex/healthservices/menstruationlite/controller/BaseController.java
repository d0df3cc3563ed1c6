/*
 * Base for the app's controllers. It builds the legend, info, outlook and two help dialogs once
 * from the given context and shows them on request. It also copies the app's database file to
 * external storage. Export checks that storage is available, then runs a background task that
 * shows progress, copies the file off the UI thread and reports the result with a toast.
 */
package com.alvimex.healthservices.menstruationlite.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alvimex.healthservices.menstruationlite.ExternalMediaAvailability;
import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.DlgCustom;
import com.alvimex.healthservices.menstruationlite.classes.DlgHelp;
import com.alvimex.healthservices.menstruationlite.database.DataBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BaseController {
	
	private ExternalMediaAvailability m_ExternalStorage = null;
	private Context m_Context							= null;
    private DlgCustom m_dlgLegend						= null;
    private DlgCustom m_dlgInfo							= null;
    private DlgCustom m_dlgOutlook						= null;
    private DlgHelp m_dlgHelp							= null;
    private DlgHelp m_dlgHelpEdit						= null;
    
    private DataBase m_Db								= null;
    
    /**
     * The dialogs are created here but not shown, and each show reuses the same instance, so a
     * dialog's onCreate setup runs on its first show. The last DlgCustom argument is the view
     * whose background gets dithered.
     */
    public BaseController(Context context, DataBase db) {
    	m_Db 				= db;
    	m_Context 			= context;
    	m_ExternalStorage 	= new ExternalMediaAvailability(m_Context);
    	m_dlgLegend 		= new DlgCustom(m_Context,R.layout.legenddialog, R.string.strLegende, R.id.LLLegendDlgBackground);
    	m_dlgInfo 			= new DlgCustom(m_Context,R.layout.infodialog,R.string.strInformation, R.id.LLInfoBackground);
    	m_dlgOutlook 		= new DlgCustom(m_Context,R.layout.outlook,R.string.strAusblick, R.id.LLOutlookBackground);
    	m_dlgHelp	 		= new DlgHelp(m_Context,R.layout.helpdialog,R.string.strHilfe, R.string.helpCalendar);
    	m_dlgHelpEdit 		= new DlgHelp(m_Context,R.layout.helpdialog, R.string.strHilfe, R.string.helpMainEdit);
    }
    
    public void showLegend() {
    	if(m_dlgLegend != null) {
    		m_dlgLegend.show();
    	} 
    }
    
    public void showInfo(){
    	if(m_dlgInfo != null) {
    		m_dlgInfo.show();
    	}
    }
    
    public void showOutlook(){
    	if(m_dlgOutlook != null) {
    		m_dlgOutlook.show();
    	}
    }
    
    public void showHelpCalendar() {
    	if(m_dlgHelp != null) {
    		m_dlgHelp.show();
    	}
    }
    
    public void showHelpEdit() {
    	if(m_dlgHelpEdit != null) {
    		m_dlgHelpEdit.show();
    	}
    }
    
    public void exportDB() {	 
    	 // state 0 means the external storage is available
    	 if (m_ExternalStorage.getStateOfExternalStorage() == 0) {
      	    // Each export makes a new task object, since an AsyncTask instance can execute only
      	    // once.
      	    new ExportDatabaseFileTask().execute();
      	  } else {
      		  Toast.makeText(m_Context, "No external storage, something is wrong", Toast.LENGTH_SHORT).show();
      	  }
    }
    
    private class ImportDatabaseFileTask extends AsyncTask<String, Boolean, Boolean> {
    	@Override
    	protected Boolean doInBackground(final String... args) {
    		return null;
    	}
    }
    
    private class ExportDatabaseFileTask extends AsyncTask<String, Boolean, Boolean> {
    	// can use UI thread here
    	private final ProgressDialog progDialog = new ProgressDialog(m_Context);
    	@Override
    	protected void onPreExecute() {
    		// The dialog stays up until onPostExecute dismisses it, whatever the copy result.
    		progDialog.setMessage("Exporting database...");
    		progDialog.show();
    	}

    	// automatically done on worker thread (separate from UI thread)
    	@Override
    	protected Boolean doInBackground(final String... args) {
    		Log.i("Parent Directory", Environment.getDataDirectory().toString());
			Log.i("External Storage Directory", Environment.getExternalStorageDirectory().toString());    		
    		// The source is the app's private database file under the system data directory.
    		File dbFile = new File(Environment.getDataDirectory()+"/data/com.alvimex.healthservices.menstruationlite/databases/menstruations-kalender.db");
			
    		// The target is a directory named after the database file, and the copy goes inside it
    		// under the source's name. An existing copy is overwritten, because the output stream
    		// truncates it.
    		File exportDir = new File(Environment.getExternalStorageDirectory(),
    				"exp_menstruations-kalender.db");
    		if(exportDir.exists() == false) {
    			exportDir.mkdirs();
    		}
    		File file = new File(exportDir, dbFile.getName());
    		boolean boolStatus = false;
    		try {
    			file.createNewFile();
    			this.copyFile(dbFile, file);
    			boolStatus = true;
    		} catch (IOException e) {
    			// Only IOException becomes a false result; its message and stack trace are logged.
    			Log.e("ExportDatabaseFileTask", e.getMessage(), e);
    			boolStatus = false;
    		}
    		return(boolStatus);
    	}

    	// can use UI thread here
    	@Override
    	protected void onPostExecute(final Boolean success) {
    		if(progDialog.isShowing()){
    			progDialog.dismiss();
    		}
    		if (success) {
    			Toast.makeText(m_Context, "Export successful!",
    					Toast.LENGTH_SHORT).show();
    		} else {
    			Toast.makeText(m_Context, "Export failed!", Toast.LENGTH_SHORT)
    			.show();
    		}
    	}

    	/**
    	 * Copies the whole source in one transferTo call, from position 0 up to the source size.
    	 * The finally block closes both channels even if the transfer throws.
    	 */
    	public void copyFile(final File src, final File dst) throws IOException {
    		FileChannel inChannel = new FileInputStream(src).getChannel();
    		FileChannel outChannel = new FileOutputStream(dst).getChannel();
    		try {
    			inChannel.transferTo(0, inChannel.size(), outChannel);
    		} finally {
    			if (inChannel != null)
    				inChannel.close();
    			if (outChannel != null)
    				outChannel.close();
    		}
    	}
    }
}
