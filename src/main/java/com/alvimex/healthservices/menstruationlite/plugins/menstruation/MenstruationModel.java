package com.alvimex.healthservices.menstruationlite.plugins.menstruation;

import android.content.Context;

import com.alvimex.healthservices.menstruationlite.classes.Constants;
import com.alvimex.healthservices.menstruationlite.database.DataBase;
import com.alvimex.healthservices.menstruationlite.models.BaseModel;

import java.util.Calendar;

public final class MenstruationModel extends BaseModel {
	
	private int m_nBleedingIntensity = Constants.getInstance().NO_BLEEDING_INPUT;
	private DataBase m_Db = null;
	private Context m_Ctx = null;
	private long m_lDate = -1;
	
	public MenstruationModel(final Context ctx, final DataBase db, final Calendar currMonthCal) {
		m_Ctx = ctx;
		m_Db = db;
		m_lDate = currMonthCal.getTimeInMillis();
	}
	
	/**
	 * Retrieves bleedingIntensity for saved day
	 * @return Integer-Value of Bleeding or 0 if no Bleeding was entered yet
	 */
	public int getBleedingIntensity() {
		m_nBleedingIntensity = m_Db.getBleedingOfDay(m_lDate);
		return m_nBleedingIntensity;
	}
	
	/**
	 * This method saves the holded value for bleeding intensity to the database. If 
	 * m_nBleedingIntensity is not between the Bleeding Constants of Constants no 
	 * change is made.
	 * 
	 * @return True if the change succeeded, false otherwise. If m_nBleedingIntensity 
	 * has no valid value then false is returned too
	 */
	public boolean setBleedingIntensity() {
		if( (m_nBleedingIntensity >= Constants.getInstance().BLEEDING_WEAK) && 
			(m_nBleedingIntensity <= Constants.getInstance().BLEEDING_HEAVY) ) {
			return !((m_Db.setBleedingOfDay(m_nBleedingIntensity, m_lDate)) == -1);
		}
		return false;
	}
	
	/**
	 * This method sets the holded value for bleeding intensity to 0, which means 
	 * that the user did not enter a bleeding for this day, and deletes the 
	 * bleeding of this day from the database
	 * 
	 * @return True if the change succeeded, false otherwise
	 */
	public boolean remBleeding() {
		m_nBleedingIntensity = Constants.getInstance().NO_BLEEDING_INPUT;
		return !((m_Db.deleteBleedingOfDay(m_lDate)) == -1);
	}
	
	/**
	 * This method saves the holded value for bleeding intensity temporarily. For saving  
	 * the final value in database the setBleedingIntensity()-method must be called
	 * 
	 * @param nBleedingIntensity - the int-value for the bleeding
	 * @return false if the value is Constants.NO_BLEEDING_INPUT and nothing was held, otherwise true
	 */
	public boolean holdBleedingIntensity(int nBleedingIntensity) {
		boolean bSuccess = true;
		
		if(nBleedingIntensity == Constants.getInstance().NO_BLEEDING_INPUT) {
			bSuccess = false;
		} else {
			m_nBleedingIntensity = nBleedingIntensity;
			bSuccess = true;
		}
		return bSuccess;
	}

	/**
	 * This method returns the holded value for the bleeding intensity.
	 * 
	 * @return Returns the m_nBleedingIntensity 
	 */
	public int getHoldedBleedingIntensity() {
		return m_nBleedingIntensity;
	}
	
	/**
	 * This method sets the holded value for the bleeding intensity to Constants.NO_BLEEDING_INPUT
	 */
	public void deleteHoldedBleeding() {
		m_nBleedingIntensity = Constants.getInstance().NO_BLEEDING_INPUT;
	}
	
}
