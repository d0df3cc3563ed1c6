/*
 * Reports whether external storage is mounted read-write, read-only or not at all, as an int code.
 * getStateOfExternalStorage refreshes both flags from Environment.getExternalStorageState on every
 * call, then maps them to 0, 1 or 2.
 */
package com.alvimex.healthservices.menstruationlite;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

public class ExternalMediaAvailability {

	private Context m_Ctx = null;
	private boolean mExternalStorageAvailable = false;
	private boolean mExternalStorageWriteable = false;
	
	public ExternalMediaAvailability(Context context){
		
		m_Ctx = context;
	}
	
	// 0: read and write, 1: read only, 2: not available
	public int getStateOfExternalStorage(){
		
		// The value 2 remains when the storage check leaves neither flag set, for example when the
		// card is removed or shared.
		int state = 2;
		
        checkIfExternalStorageExists();

        if (mExternalStorageAvailable && 
        		mExternalStorageWriteable) {

    		state = 0;
        }else if (mExternalStorageAvailable && 
            	!mExternalStorageWriteable) {

    		state = 1;
        }
        return state;
	}
	
	/* Checks if external storage is available for read and write */
	private void checkIfExternalStorageExists() {
		
	    // Any state other than MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, such as MEDIA_REMOVED or
	    // MEDIA_UNMOUNTED, clears both flags.
	    String state = Environment.getExternalStorageState();
	
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // Read and write
	        
	    	mExternalStorageWriteable = true;
	    	mExternalStorageAvailable = true;
	        Log.i("External Storage", "READ and WRITE");
	    }else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // Only read
	    	
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	        Log.i("External Storage", "Available but not WRITE, just READ");
	    }else {
	        // Not available to read & write
	        mExternalStorageWriteable = false;
	        mExternalStorageAvailable = false;
	    } 
	}	
}
