package com.alvimex.healthservices.menstruationlite.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.R;

/**
 * Class to show a dialog with a given layout, title and background.
 */
public class DlgCustom extends Dialog {
	/**
	 * -1 marks ids not passed in yet; the constructor always replaces them.
	 */
	private int 		m_rLayoutId		= -1;
	private int 		m_rStringTitle	= -1;
	private int			m_rBackgroundId = -1;
	private Context		m_context		= null;
	
	/**
	 * The constructor.
	 * @param context The context of the application.
	 * @param layoutid The associated layout ressource id.
	 * @param title The associated title ressource id.
	 * @param bgID The associated background ressource id.
	 */
	public DlgCustom(Context context, int layoutid, int title, int bgID) {
		super(context);
		m_context 	  	 = context;
		m_rLayoutId 	 = layoutid;
		m_rStringTitle 	 = title;
		m_rBackgroundId  = bgID;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(m_rLayoutId);
         // Dithering is enabled on the window and on the background drawable together.
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER, 
        		 				   WindowManager.LayoutParams.FLAG_DITHER);    
         // bgID must name a view inside the given layout, otherwise findViewById finds nothing and
         // this line throws.
         findViewById(m_rBackgroundId).getBackground().setDither(true);
	     setTitle(m_rStringTitle);
	     
	    // create the feeback listener if the outlook dialog is launching
	    if(R.layout.outlook == m_rLayoutId) {    
	 	    TextView tvSendMail = (TextView) findViewById(R.id.tvOutlookSendFeedback);
	 	    tvSendMail.setOnClickListener(new  View.OnClickListener() {
	 	    			public void onClick(View v) {
	 	    				// The subject is built from the app name resource, so it follows the
	 	    				// installed language.
	 	    				String strSubject = "Feedback " + getContext().getString(R.string.app_name); 
	 	    				String strAddress = "feedback@mail.example";
	 	 					// create the mail intent for sending the feedback to the develpoer 
	 	 					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	 	 					emailIntent.setType("text/html");

	 	 					// EXTRA_EMAIL expects an array of addresses, even for a single
	 	 					// recipient.
	 	 					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { strAddress });
	 	 					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);
	 	 					
	 	 					getContext().startActivity(emailIntent);			    	    				 
	 	    } });
	    } else if(R.layout.welcome == m_rLayoutId){
		 	    Button btnBuy = (Button) findViewById(R.id.btnDownload);

		 	    btnBuy.setOnClickListener(new  View.OnClickListener() {
		 	    			public void onClick(View v) {
		 	    				// Started from the context given to the constructor, not from the
		 	    				// dialog's own context.
		 	    				Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvimex.healthservices.menstruationfull"));  
		 	    				m_context.startActivity(linkIntent);			    	    				 
		 	    } });
		    
	    }
    }
}
