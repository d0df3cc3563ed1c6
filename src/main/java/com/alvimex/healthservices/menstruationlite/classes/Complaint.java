package com.alvimex.healthservices.menstruationlite.classes;

/**
 * Class which holds an complaint. This is represented by its group id as well as its intensity.
 *
 */
public final class Complaint{
		
	/**
	 * -1 marks a complaint whose id has not been set; intensity starts at the lowest allowed
	 * value.
	 */
	private int m_nComplaintsId 	= -1;
	private int m_nIntensity 		= 0;
	
    /**
     * Constructor which creates a new complaint. The initial values are
     * <b>id</b> <i>-1</i> and <b>intensity</b> <i>0</i>.
     */
	public Complaint() {
		
	}
	
	/**
	 * Returns the id of the complaint. If the returned value is equal to -1,
	 * the complaint has not been set up yet.
	 * @return Returns the id of the complaint.
	 */
	public int getComplaintId(){
		return(m_nComplaintsId);
	}
	
	/**
	 * Returns the intensity of the complaint. 
	 * @return Returns the intensity of the complaint.
	 */
	public int getIntensity(){
		return(m_nIntensity);
	}
	
	/**
	 * Sets the id of the complaint.
	 * @param complaintId The id of the complaint.
	 */
	public void setComplaintId(int complaintId){
		m_nComplaintsId = complaintId;
	}
	
	/**
	 * Sets the intensity of the complaint, between <i>0</i> up to <i>5</i>.
	 * If the given parameter is not within these boundaries, the intensity will not be set.
	 * @param intensity The intensity of the complaint.
	 * @return Returns <b>true</b> if the complaint could be successfully set, otherwise
	 * <b>false</b>.
	 */
	public boolean setIntensity(int intensity){
		// Both bounds are inclusive, so 0 and 5 are accepted; a rejected value keeps the previous
		// intensity.
		if((intensity >= Constants.getInstance().MIN_COMPLAINT_INTENSITY)
				&& (intensity <= Constants.getInstance().MAX_COMPLAINT_INTENSITY)){
			m_nIntensity = intensity;
			return(true);
		} else{
			return(false);
		}
	}
}
