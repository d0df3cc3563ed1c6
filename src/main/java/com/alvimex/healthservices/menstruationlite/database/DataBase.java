package com.alvimex.healthservices.menstruationlite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvimex.healthservices.menstruationlite.classes.Complaint;
import com.alvimex.healthservices.menstruationlite.classes.Constants;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads and writes days in the event table and their complaints. EventGraphics holds a bit mask of
 * what a day carries: 0x01 note, 0x02 complaints, 0x04 bleeding. The delete...OfDay methods remove
 * a day whose mask drops to 0. All methods share the Calendar fields, so one instance must not be
 * used from several threads at once.
 */
public class DataBase
{
	private static final String DB_TBL_EVENT = "tbl_event";
	private static final String DB_TBL_COMPLAINTS = "tbl_complaints";
	private static final String DB_TBL_REMINDER = "tbl_reminder";
	private static final String DB_TBL_EVENTCOMPLAINTS = "tbl_eventcomplaints";
	public static final String[] strComplaints = {"Unterleibschmerzen",
												  "Kopfschmerzen",
												  "Reizbarkeit",
												  "Unwohlsein",
												  "Müdigkeit",
												  "Durchfall",
												  "Schwindel",
												  "Verstopfung",
												  "Erbrechen",
												  "Hautveränderung"
												  };

	private Context m_Context = null;

	private SQLiteDatabase m_Db = null;

	private DataBaseHelper m_DbHelper = null;

	private long[] m_arrBleedingDays;

	private Calendar m_Cal_Db = null;

	private Calendar m_CalEnd = null;
	private Calendar m_CalStartIterate = null;

	private int m_nStartDay = -1;
	private int m_nStartMonth = -1;
	private int m_nStartYear = -1;
	private int m_nEndDay = -1;
	private int m_nEndMonth = -1;
	private int m_nEndYear = -1;

	private Calendar m_Cal = null;

	public DataBase(Context context)
	{
		this.m_Context = context;
		m_Cal = Calendar.getInstance();
		m_Cal_Db = Calendar.getInstance();
		m_CalEnd = Calendar.getInstance();
		m_CalStartIterate = Calendar.getInstance();
	}

    public DataBase open() throws SQLException
    {
        m_DbHelper = new DataBaseHelper(m_Context);
        m_Db = m_DbHelper.getWritableDatabase();
        Log.i("EDIT", "EDIT");
        return this;
    }

    /**
     * Close the database.
     */
    public void close()
    {
        // Requires open() first, because m_DbHelper is null until then.
        m_DbHelper.close();
    }

    public boolean isOpen()
    {
        if (m_Db != null)
            return m_Db.isOpen();
        else
            return false;
    }

    /**
     * Checks, if the chosen day from calendar view already exists in database
     * @param lDate The date from chosen calendar day as long
     * @return Id of day in database
     */
    public int checkIfDayExists(long lDate)
    {
    	// Stays -1 when no row has this date. Every call scans the whole event table.
    	int nEventId = -1;

    	m_Cal.setTimeInMillis(lDate);
    	Cursor c_tblEvent = m_Db.query(DataBase.DB_TBL_EVENT, null, null, null, null, null, null);
    	try
    	{
	    	if (c_tblEvent.moveToFirst())
	    	{
				do
				{
					// column EventDate in db
					int nEventDateColumnIndex = c_tblEvent.getColumnIndex("EventDate"); // order of columns could change
					int nEventIdColumnIndex = c_tblEvent.getColumnIndex("EventId");

					// cursor points to a row.
					long lEventDate = c_tblEvent.getLong(nEventDateColumnIndex);
					m_Cal_Db.setTimeInMillis(lEventDate);

					// then decide, whether to return or do a continue
					int nDbDayOfMonth = m_Cal_Db.get(Calendar.DAY_OF_MONTH);
					int nDbMonth = m_Cal_Db.get(Calendar.MONTH);
					int nDbYear = m_Cal_Db.get(Calendar.YEAR);
					int nChosenDayOfMonth = m_Cal.get(Calendar.DAY_OF_MONTH);
					int nChosenMonth = m_Cal.get(Calendar.MONTH);
					int nChosenYear = m_Cal.get(Calendar.YEAR);

					// Matches by calendar day in the default time zone, not by exact milliseconds,
					// so any time within the day finds the same row. The first matching row wins.
					if (nChosenDayOfMonth == nDbDayOfMonth && nChosenMonth == nDbMonth && nChosenYear == nDbYear )
					{
						nEventId = c_tblEvent.getInt(nEventIdColumnIndex);
						break;
					}

				} while (c_tblEvent.moveToNext());
	    	}
    	}
    	finally
    	{
    		if (c_tblEvent != null && ! c_tblEvent.isClosed())
    			c_tblEvent.close();
    	}
    	return nEventId;
    }

    public boolean checkIfDataForDayExists(long lDate)
    {
    	int nEventId = checkIfDayExists(lDate);
    	// An unknown day gives -1, which getImageMaskOfDay maps to 0, so the answer is false.
    	int nImageMask = getImageMaskOfDay(nEventId);
    	if (nImageMask != 0)
    		return true;
    	else
    		return false;
    }

	public long[] getBleedingDays(long lDateStart, long lDateEnd)
	{
		int i = 0;
		
		m_arrBleedingDays = null;

		// reset array
		m_arrBleedingDays = new long[42];
		for (int k = 0; k < 42; k++)
			m_arrBleedingDays[k] = 0;

		// fill array
		// from start date to end date, get bleeding days and put day dates in array
		m_CalStartIterate.setTimeInMillis(lDateStart);
	  	m_nStartDay = m_CalStartIterate.get(Calendar.DAY_OF_MONTH);
	  	m_nStartMonth = m_CalStartIterate.get(Calendar.MONTH);
	  	m_nStartYear = m_CalStartIterate.get(Calendar.YEAR);

	  	m_CalEnd.setTimeInMillis(lDateEnd);
	  	m_nEndDay = m_CalEnd.get(Calendar.DAY_OF_MONTH);
	  	m_nEndMonth = m_CalEnd.get(Calendar.MONTH);
	  	m_nEndYear = m_CalEnd.get(Calendar.YEAR);	

	  	long lDate = m_CalStartIterate.getTimeInMillis();
	  	// Walks day by day from start to end inclusive, comparing year, then month, then day. For
	  	// example, start 30 Jan and end 2 Feb visit 30 Jan, 31 Jan, 1 Feb and 2 Feb. An end before
	  	// the start visits nothing.
	  	while(((m_nStartDay <= m_nEndDay) && (m_nStartMonth == m_nEndMonth) && (m_nStartYear == m_nEndYear)) ||
	  		 ((m_nStartMonth < m_nEndMonth) && (m_nStartYear == m_nEndYear)) ||
	  		 ((m_nStartYear < m_nEndYear)))
	  	{
	  		// do processing
	  		if (getBleedingOfDay(lDate) > 0)
	  		{
	  			m_arrBleedingDays[i] = lDate;
				i++;
	  		}

	  		// increment date and decide if to stop loop condition
	  		m_CalStartIterate.add(Calendar.DATE, 1);
	  		m_nStartDay = m_CalStartIterate.get(Calendar.DAY_OF_MONTH);
	  		m_nStartMonth = m_CalStartIterate.get(Calendar.MONTH);
	  		m_nStartYear = m_CalStartIterate.get(Calendar.YEAR);
	  		lDate = m_CalStartIterate.getTimeInMillis();
	  	}	
		return m_arrBleedingDays;
	}

    public int createDay(long lDate)
    {
	    // check, if day already exists
	    int nEventId = checkIfDayExists(lDate);
	    // If day does not exist in database
	    if (nEventId == -1)
	    {
			// Create day because it doesn't exist
			ContentValues cValues = new ContentValues();

			cValues.put("EventDate", lDate);

			// insertOrThrow throws SQLException on failure instead of returning -1. The new id is
			// then looked up again by date.
			m_Db.insertOrThrow(DB_TBL_EVENT, null, cValues);
	    	// check, if day now exists and set nEventId to new value
	    	nEventId = checkIfDayExists(lDate);
	    }
	    return nEventId;
    }

    public int setBleedingOfDay(int nBleeding, long lDate)
    {
    	int nAffectedRows = 0;
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day does not exist in database
	   	if (nEventId == -1)
	   	{
	   		// Create day with the following command
	   		createDay(lDate);
	   	}
	   	// check, if day now exists and set row id to new value
    	nEventId = checkIfDayExists(lDate);
	   	// if we have an ID where we can store some data
	   	if(nEventId != -1)
	   	{
	   		// Put the data into the datafields in event table
	   		ContentValues cValues = new ContentValues();
	   		cValues.put("EventBleeding", nBleeding);

	   		// Now store the data in the event table
	   		nAffectedRows = m_Db.update(DB_TBL_EVENT, cValues, "EventId=?" , new String[] {Integer.toString(nEventId)});
	   		if (nAffectedRows > 0)
	   		{
	   			// The bleeding bit is set whenever the row updates, even for nBleeding 0.
	   			// getBleedingDays still skips such a day because it tests the stored value, not
	   			// the bit.
	   			addImageMaskOfBleeding(nEventId);
	   		}
	   	}
    	return nEventId;
    }

    public int setNoteOfDay(String strNote, long lDate)
    {
    	int nAffectedRows = 0;
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day does not exist in database
	   	if (nEventId == -1)
	   	{
	   		// Create day with the following command
	   		createDay(lDate);
	   	}
	   	// check, if day now exists and set row id to new value
    	nEventId = checkIfDayExists(lDate);
	   	// if we have an ID where we can store some data
	   	if(nEventId != -1)
	   	{
	   		// Put the data into the datafields in event table
	   		ContentValues cValues = new ContentValues();

	   		cValues.put("EventNotes", strNote);

	   		// Now store the data in the event table
	   		nAffectedRows = m_Db.update(DB_TBL_EVENT, cValues, "EventId=?" , new String[] {Integer.toString(nEventId)});
	   		if (nAffectedRows > 0)
	   		{
	   			addImageMaskOfNote(nEventId);
	   		}
	   	}
    	return nEventId;    	
    }

    public int setComplaintsOfDay(ArrayList<Complaint> arrListComplaints, long lDate)
    {
    	int nAffectedRows = 0;
    	// check, if day already exists
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day does not exist in database
	   	if (nEventId == -1)
	   	{
	   		// Create day with the following command
	   		createDay(lDate);
	   	}
	   	// check, if day now exists and set row id to new value
    	nEventId = checkIfDayExists(lDate);
    	// if we have an ID where we can store some data
    	if(nEventId != -1)
    	{
    		// Delete old rows dependent on EventId
    		nAffectedRows = m_Db.delete(DB_TBL_EVENTCOMPLAINTS, "EventId=?", new String[] {Integer.toString(nEventId)});
    		// The bit is cleared only if old rows existed, and it is set again below once new rows
    		// are inserted. An empty list therefore clears the complaints bit but keeps the day
    		// row, even when its mask becomes 0.
    		if (nAffectedRows > 0)
    		{
    			remImageMaskOfComplaints(nEventId);
    		}

    		// arrListComplaints must not be null; an empty list only removes the old complaints.
    		int nArrListSize = arrListComplaints.size();

    		if( nArrListSize > 0)
    		{
    			// One ContentValues is reused. Each put replaces the previous row's values, so
    			// every insert carries exactly the three current fields.
    			ContentValues cValues = new ContentValues();
    			long nAffectedRowID = -1;

    			for (int i = 0; i < nArrListSize; i++)
    			{
    	    		int nComplaintsId = arrListComplaints.get(i).getComplaintId();
    	    		int nIntensity = arrListComplaints.get(i).getIntensity();

    	    		// Put the data into the datafields in event complaints table
    	    		cValues.put("EventId", nEventId);
    	    		cValues.put("ComplaintsId", nComplaintsId);
    	    		cValues.put("EventComplaintsIntensity", nIntensity);

    	    		// Now store the data in the event complaints table
    	    		nAffectedRowID = m_Db.insertOrThrow(DB_TBL_EVENTCOMPLAINTS, null, cValues);
    			}
    			if (nAffectedRowID != -1)
    			{
    				addImageMaskOfComplaints(nEventId);
    			}
    		}
    	}
    	return nEventId;
    }

    /**
     * Set image mask of a chosen day in calendar view. Is run by the addImageMaskOf... and remImageMaskOf... methods
     * @param nImageMask Image mask which should be set for day
     * @param nEventId ID of day in database
     * @return Number of affected rows
     */
    private int setImageMaskOfDay(int nImageMask, int nEventId)
    {
    	ContentValues cValues = new ContentValues();

	    // Set the image mask
    	cValues.put("EventGraphics", nImageMask);

	    int nAffectedRows = m_Db.update(DB_TBL_EVENT, cValues, "EventId=?" , new String[] {Integer.toString(nEventId)});
	    return nAffectedRows;
    }

    public int getBleedingOfDay(long lDate)
    {
    	int nBleeding = 0;

    	int nEventId = checkIfDayExists(lDate);
    	if (nEventId != -1)
    	{
    		Cursor curEvent = m_Db.query(DB_TBL_EVENT, new String[] {"EventBleeding"}, "EventId = " + nEventId, null,
		    		   null, null, null, null);
    		int amountOfRows = curEvent.getCount();
    		if (amountOfRows > 0)
	    	{
	    		int nEventBleedingIndex = curEvent.getColumnIndex("EventBleeding");
	    		if (curEvent.moveToFirst())
	    		{
	    			nBleeding = curEvent.getInt(nEventBleedingIndex);

	    		}
	    	}
    		if (! curEvent.isClosed())
    			curEvent.close();    			
    	}
    	return nBleeding;
    }

    public String getNoteOfDay(long lDate)
	{
		// null means no note
	   	String strNote = null; 
	
	   	int nEventId = checkIfDayExists(lDate);
	   	if (nEventId != -1)
	   	{
	   		Cursor curEvent = m_Db.query(DB_TBL_EVENT, new String[] {"EventNotes"}, "EventId = " + nEventId, null,
		    		   null, null, null, null);
	   		int amountOfRows = curEvent.getCount();
	   		if (amountOfRows > 0)
	    	{
	    		int nEventNotesIndex = curEvent.getColumnIndex("EventNotes");
	    		if (curEvent.moveToFirst())
	    		{
	    			strNote = curEvent.getString(nEventNotesIndex);
	    		}
	    	}
	   		if (curEvent != null && ! curEvent.isClosed())
	   			curEvent.close();
	   	}
		return strNote;
	}

    public ArrayList<Complaint> getComplaintsOfDay(long lDate)
	{
		ArrayList<Complaint> arrListComplaints = new ArrayList<Complaint>();
	   	int nEventId = checkIfDayExists(lDate);
	   	if (nEventId != -1)
	   	{
	   		// This single projection entry still yields two columns, because the entries are
	   		// joined into the SELECT list.
	   		Cursor cTblComplaints = m_Db.query(DataBase.DB_TBL_EVENTCOMPLAINTS, new String[] {"ComplaintsId," +
	   																					  "EventComplaintsIntensity"},
	   																					  "EventId = " + nEventId, null, null, null, null, null);
	   		int amountRows = cTblComplaints.getCount();
	   		if (amountRows > 0)
	    	{
		   		if (cTblComplaints.moveToFirst())
	    		{
		   			do
		   			{
	    				int nComplaintsID = cTblComplaints.getInt(cTblComplaints.getColumnIndex("ComplaintsId"));
	    				int nComplaintsIntensity = cTblComplaints.getInt(cTblComplaints.getColumnIndex("EventComplaintsIntensity"));

	    				// Create new complaint object and put ID and Intensity in it
	    				Complaint complaint = new Complaint();
	    				complaint.setComplaintId(nComplaintsID);
	    				complaint.setIntensity(nComplaintsIntensity);

	    				// Store ID and Intensity into Array List, repeat...
	    				arrListComplaints.add(complaint);
	    			}
	    			while (cTblComplaints.moveToNext());
	    		}
	    	}
	   		if (cTblComplaints != null && ! cTblComplaints.isClosed())
	   			cTblComplaints.close();
	   	}

		return arrListComplaints;
	}

    public int getImageMaskOfDay(int nEventId)
    {
   		int nImageMask = 0;
    	Cursor cTblEvent = null;

   		// -1 means no such day, so the mask is 0 without a query.
   		if (nEventId != -1)
   		{
   			cTblEvent = m_Db.query(DB_TBL_EVENT, new String[] { "EventGraphics" },
    	    						  "EventId = " + nEventId,
    	    						  null, null, null, null, null);
   			if (cTblEvent.moveToFirst())
    			nImageMask = cTblEvent.getInt(cTblEvent.getColumnIndex("EventGraphics"));
   		}
   		if (cTblEvent != null && ! cTblEvent.isClosed())
   			cTblEvent.close();
   		return nImageMask;
    }

    public int deleteDay(long lDate)
    {
	   	// check, if day already exists
	   	int nEventId = checkIfDayExists(lDate);
	   	if (nEventId != -1)
	   	{
			// Removes the event row and every complaint row linked to it. The method returns -1
			// once no row for the date remains.
			m_Db.delete(DB_TBL_EVENT, "EventId=?" , new String[] { Integer.toString(nEventId) });
			m_Db.delete(DB_TBL_EVENTCOMPLAINTS, "EventId=?" , new String[] { Integer.toString(nEventId) });
		    // check, if day now exists and set row id to new value
	    	nEventId = checkIfDayExists(lDate);
	   	}
    	return nEventId;    	
    }

    public int deleteBleedingOfDay(long lDate)
    {
    	int nAffectedRows = 0;
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day exists in database
	   	if (nEventId != -1)
	   	{
	   		// Store the data in the event table
	   		ContentValues cValues = new ContentValues();
	   		cValues.put("EventBleeding", 0);

	   		nAffectedRows = m_Db.update(DB_TBL_EVENT, cValues, "EventId=?" , new String[] {Integer.toString(nEventId)});
	   		if (nAffectedRows > 0)
	   		{
	   			remImageMaskOfBleeding(nEventId);
	   		}
		    // check, if day still has data stored by checking graphic mask (other mask for complaints, notes, ...)
	   		int nImageMask = getImageMaskOfDay(nEventId);
	   		// The day row is removed once no note, complaints or bleeding bit is left.
	   		if(nImageMask == 0)
	   		{
	   			deleteDay(lDate);
	   		}
		    // check, if day now exists; if so return the number of affected rows
	    	nEventId = checkIfDayExists(lDate);
	    	// If the day survived, the return value becomes the number of updated rows (0 or 1)
	    	// instead of the id. -1 means the day was absent or has been removed.
	    	if(nEventId != -1)
	    	{
	    		nEventId = nAffectedRows;
	    	}	    	
	   	}
    	return nEventId;    	
    }

    public int deleteNoteOfDay(long lDate)
    {
    	int nAffectedRows = 0;
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day exists in database
	   	if (nEventId != -1)
	   	{
	   		// Put the data into the datafields
	   		ContentValues cValues = new ContentValues();
	   		// The cast selects the String overload so the column becomes NULL, which getNoteOfDay
	   		// returns as null, meaning no note.
	   		cValues.put("EventNotes", (String) null);

	   		// Store the data in the event table
	   		nAffectedRows = m_Db.update(DB_TBL_EVENT, cValues, "EventId=?" , new String[] {Integer.toString(nEventId)});
	   		if (nAffectedRows > 0)
	   		{
	   			remImageMaskOfNote(nEventId);
	   		}
		    // check, if day still has data stored by checking graphic mask (other mask for complaints, notes, ...)
	   		int nImageMask = getImageMaskOfDay(nEventId);
	   		if(nImageMask == 0)
	   		{
	   			deleteDay(lDate);
	   		}
		    // check, if day now exists; if so return the number of affected rows
	    	nEventId = checkIfDayExists(lDate);
	    	// Same return rule as deleteBleedingOfDay: affected rows if the day remains, -1 if it
	    	// is gone or never existed.
	    	if(nEventId != -1)
	    	{
	    		nEventId = nAffectedRows;
	    	}	    	
	   	}
    	return nEventId;
    }

    public int deleteComplaintsOfDay(long lDate)
    {
    	int nAffectedRows = 0;
	   	int nEventId = checkIfDayExists(lDate);
	   	// If day exists in database
	   	if (nEventId != -1)
	   	{
    		// Delete old rows dependent on EventId
    		nAffectedRows = m_Db.delete(DB_TBL_EVENTCOMPLAINTS, "EventId=?", new String[] {Integer.toString(nEventId)});
    		if (nAffectedRows > 0)
    		{
    			remImageMaskOfComplaints(nEventId);
    		}

		    // check, if day still has data stored by checking graphic mask (other mask for complaints, notes, ...)
	   		int nImageMask = getImageMaskOfDay(nEventId);
	   		if(nImageMask == 0)
	   		{
	   			deleteDay(lDate);
	   		}
	   		
		    // check, if day now exists; if so return the number of affected rows
	    	nEventId = checkIfDayExists(lDate);
	    	// Same return rule: affected rows if the day remains, -1 if it is gone or never
	    	// existed.
	    	if(nEventId != -1)
	    	{
	    		nEventId = nAffectedRows;
	    	}	    	
	   	}
    	return nEventId;
    }

    private int addImageMaskOfBleeding(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// add bit 2
   		nImageMask = nImageMask | Constants.IMG_MENSTRUATION_START;
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }

    private int addImageMaskOfNote(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// add bit 0
   		nImageMask = nImageMask | Constants.IMG_NOTE;
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }
    
    private int addImageMaskOfComplaints(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// add bit 1
   		nImageMask = nImageMask | Constants.IMG_COMPLAINTS;
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }
    
    private int remImageMaskOfBleeding(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// remove bit 2
   		nImageMask = nImageMask & ~(Constants.IMG_MENSTRUATION_START);
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }

    private int remImageMaskOfNote(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// remove bit 0
   		nImageMask = nImageMask & ~(Constants.IMG_NOTE);
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }
    
    private int remImageMaskOfComplaints(int nEventId)
    {
    	// Get Image Mask from db
   		int nImageMask = getImageMaskOfDay(nEventId);
   		// remove bit 1
   		nImageMask = nImageMask & ~(Constants.IMG_COMPLAINTS);
    	// set the new image mask to the db
    	setImageMaskOfDay(nImageMask, nEventId);
   		return nImageMask;
    }
    
}
