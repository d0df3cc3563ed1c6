/*
 * Creates and versions the SQLite calendar store. On first open it builds four tables (days,
 * complaint names, reminders, and links from days to complaints) and seeds the complaint names.
 * When the version rises, it drops all four tables and rebuilds them, which discards every stored
 * row. SQLiteOpenHelper calls onCreate or onUpgrade when the database is first requested under the
 * fixed file name and version. The table names here must match those that DataBase queries.
 */
package com.alvimex.healthservices.menstruationlite.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade, which deletes all user data.
	 */
	private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "menstruations-kalender.db";
    private static final String DB_TBL_EVENT = "tbl_event";
    private static final String DB_TBL_COMPLAINTS = "tbl_complaints";
    private static final String DB_TBL_REMINDER = "tbl_reminder";
    private static final String DB_TBL_EVENTCOMPLAINTS = "tbl_eventcomplaints";

    /**
     * EventGraphics holds the bitmask that DataBase sets and clears per day; a day with mask 0 is
     * deleted there.
     */
    private static final String CREATE_TBL_EVENT = "CREATE TABLE " + DB_TBL_EVENT + " (EventId INTEGER PRIMARY KEY, "
																		 	 + "EventDate NUMERIC, "
																			 + "EventBleeding NUMERIC, "
																			 + "EventNotes TEXT, "
																			 + "EventGraphics NUMERIC);";
	private static final String CREATE_TBL_COMPLAINTS = "CREATE TABLE " + DB_TBL_COMPLAINTS + " (ComplaintsId INTEGER PRIMARY KEY, "
																				+ "ComplaintsName TEXT);";
	private static final String CREATE_TBL_REMINDER = "CREATE TABLE " + DB_TBL_REMINDER + " (ReminderId INTEGER PRIMARY KEY, "
																			+ "ReminderDate NUMERIC, "
    			   															+ "ReminderDisplayed NUMERIC);";
	private static final String CREATE_TBL_EVENTCOMPLAINTS = "CREATE TABLE " + DB_TBL_EVENTCOMPLAINTS + " (EventComplaintsId INTEGER PRIMARY " + 
																"KEY, EventId NUMERIC, ComplaintsId NUMERIC, " +
																"EventComplaintsIntensity NUMERIC);";

	public DataBaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) throws SQLiteException
    {
		db.execSQL(CREATE_TBL_EVENT);
		db.execSQL(CREATE_TBL_COMPLAINTS);
		// Seeding runs right after the complaints table exists. On a freshly created table the ten
		// names get ids 1 to 10 in array order.
		insertComplaints(db);
		db.execSQL(CREATE_TBL_REMINDER);
		db.execSQL(CREATE_TBL_EVENTCOMPLAINTS);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
		Log.i("onUpgrade", "oldVersion: " + oldVersion + " newVersion: " + newVersion);
		if(oldVersion < newVersion)
		{
			Log.i("oldVersion < newVersion", " TRUE - Dropping tables dfasdjflöasdjflöasdjflöasdjföasdljfölasdjfalösdkjflöa");
			db.execSQL("DROP TABLE " + DB_TBL_EVENT);
			db.execSQL("DROP TABLE " + DB_TBL_COMPLAINTS);
			db.execSQL("DROP TABLE " + DB_TBL_REMINDER);
			db.execSQL("DROP TABLE " + DB_TBL_EVENTCOMPLAINTS);
			Log.i("oldVersion < newVersion", " TRUE - Creating tables");
			onCreate(db);
		}
    }

    public void onOpen(SQLiteDatabase db)
    {
    	super.onOpen(db);
    }

    public long insertComplaints(SQLiteDatabase db)
    {
    	String[] strComplaints = {"Unterleibschmerzen",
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
    	// Clears earlier names so a repeated call leaves one row per name.
    	db.delete(DB_TBL_COMPLAINTS, null, null);
    	try
    	{
    		for (int i = 0; i < strComplaints.length; i++)
    	    	db.execSQL("INSERT INTO " + DB_TBL_COMPLAINTS + " (ComplaintsName) VALUES ('" + strComplaints[i] + "');");
    		// Returns 1 when all ten inserts succeed. A failing insert returns 0 and keeps the
    		// rows already inserted.
    		return 1;
    	}
		catch(SQLException ex)
		{
			ex.getMessage();
			return 0;
		}
    }
}
