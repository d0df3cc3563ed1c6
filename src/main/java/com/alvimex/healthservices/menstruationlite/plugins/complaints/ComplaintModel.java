/*
 * Holds the complaints of one day in memory and syncs them with the database, keyed by the
 * calendar's time in milliseconds. The held list starts empty, is replaced by getComplaints, and
 * is edited by addComplaint and the removal methods; a null list means every entry was removed.
 * setComplaints writes the list and remComplaints deletes the day, each returning true unless the
 * database call returns -1.
 */
package com.alvimex.healthservices.menstruationlite.plugins.complaints;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.classes.Complaint;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.models.BaseModel;

import java.util.ArrayList;
import java.util.Calendar;

public class ComplaintModel	extends	BaseModel
{
	protected	ArrayList<Complaint>	m_listComplaints = null;
	
	private DataBase		m_Db = null;
	private Context			m_Ctx = null;
	private long			m_lDate = -1;
	
	public ComplaintModel(	Context ctx,
							DataBase db,
							Calendar currMonthCal )
	{
		super();
		
		this.m_Ctx	 = ctx;
		this.m_Db = db;
		
		// The date key is fixed at construction, so one model serves exactly one day.
		m_lDate = currMonthCal.getTimeInMillis();
		this.m_listComplaints = new ArrayList<Complaint>();
	}
	
	public ArrayList<Complaint> getComplaints()
	{
		this.m_listComplaints = this.m_Db.getComplaintsOfDay( m_lDate );
		return this.m_listComplaints;
	}
	
	public boolean setComplaints()
	{
		boolean bReturn = false;
		if( this.m_listComplaints != null )
		{
			int nRetval = this.m_Db.setComplaintsOfDay( this.m_listComplaints, this.m_lDate );
			if( nRetval != -1 )	bReturn = true;
		}
		
		return bReturn;
	}
	
	public boolean remComplaints()
	{
		boolean	bReturn = false;
		
		int nRetval = this.m_Db.deleteComplaintsOfDay( this.m_lDate );
		if(  nRetval != -1 )	bReturn = true;
		else
		{
			// After a failed delete the held list becomes empty, not null, so the next
			// showComplaints reloads it from the database.
			this.m_listComplaints = new ArrayList<Complaint>();
		}
		return bReturn; 
	}
	
	/**
	 * With the same id and intensity, it returns true and leaves the list unchanged. With the same
	 * id and a new intensity, the entry is replaced; with the same id and intensity 0, it is
	 * removed. A new id with a nonzero intensity is appended to a non-empty list (returns false)
	 * or starts a new list when the list is null or empty (returns true).
	 */
	public boolean	addComplaint( int id, int in )
	{
		Complaint complaint = new Complaint();
		boolean bReturn = false;
		
		complaint.setComplaintId( id );
		complaint.setIntensity( in );
		
		if ( this.listComplaintsContains( complaint ) )							bReturn = true;		// list already contains complaint
		else if( ( (m_listComplaints == null) || ( m_listComplaints.size() == 0 ) ) && ( in != 0 ) )
		{
			// first entry of an empty list
			bReturn = false;
			m_listComplaints = new ArrayList<Complaint>();
			m_listComplaints.add( complaint );
			bReturn = true;
		}
		
		return bReturn;
	}
	
	/**
	 * Searches and edits the list in one pass, returning true only when an entry with the same id
	 * was found.
	 */
	public boolean listComplaintsContains( Complaint complaint )
	{
		int nComplaintId = -1;
		int in = 0;
		boolean flag_addComplaint = false;
		Complaint complaintFromList = new Complaint();
		int idFromList = 0;
		int inFromList = 0; 
		boolean bReturn = false;
		
		nComplaintId = complaint.getComplaintId();
		in = complaint.getIntensity();
		
		for( int i = 0; m_listComplaints != null && i < m_listComplaints.size(); i++ )
		{
			complaintFromList = m_listComplaints.get( i );
			idFromList = complaintFromList.getComplaintId();
			inFromList = complaintFromList.getIntensity();
			
			if( nComplaintId == idFromList )
			{
				if( in == 0 )
				{
					// The loop returns right after a removal, so the shifted indices are never
					// read. A removal that empties the list leaves it null, as removeHoldedComplaints does.
					m_listComplaints.remove( i );
					if ( m_listComplaints.isEmpty() )	m_listComplaints = null;
				}
				else
				{
					if( in == inFromList )	bReturn = true;
					else
					{
						// intensity everything other than 0 and doesn't match intensity - replace
						//this count as value update
						
						m_listComplaints.remove( i );
						m_listComplaints.add( complaint );
					}
				}
				bReturn = true;
				return bReturn;
			}
			else 
			{
				// The flag is raised by any entry with another id, so a new complaint is appended
				// here only when the list already has at least one entry.
				if( in != 0 )	flag_addComplaint = true;
			}
		}
		
		if ( flag_addComplaint )	m_listComplaints.add( complaint );
		bReturn = false;
		
		return bReturn;
	}
	
	public boolean remComplaint( Complaint complaint )
	{
		boolean bReturn = false;

		if( complaint == null )					bReturn = false;
		else if( m_listComplaints == null )		bReturn = false;
		else											bReturn = m_listComplaints.remove( complaint );
			
		return bReturn;
	}
	
	/**
	 * Returns true whenever the list exists, even with no match.
	 */
	public boolean remComplaintWithId( int nComplaintId )
	{
		boolean bReturn = false;
		int		iComplaintId = -1;

		if( m_listComplaints != null )
		{
			for( int n = 0; n < m_listComplaints.size(); n++ )
			{
				iComplaintId = m_listComplaints.get( n ).getComplaintId();
				if( nComplaintId == iComplaintId ) m_listComplaints.remove( n );
			}
			// An emptied list becomes null, which saveInputInDatabase turns into deleting the
			// stored day.
			if ( m_listComplaints.isEmpty() )	m_listComplaints = null;
			bReturn = true;
		}
		return bReturn;
	}


	public void removeHoldedComplaints()
	{
		this.m_listComplaints = null; 
	}
	
	public	ArrayList<Complaint> getHoldedComplaints() { return this.m_listComplaints; }
}
