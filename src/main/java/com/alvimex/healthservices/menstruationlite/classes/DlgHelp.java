package com.alvimex.healthservices.menstruationlite.classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.R;

/**
 * Class to show an dialog for the <i>Help</i> menu entry.
 */
public class DlgHelp extends Dialog implements View.OnClickListener{
	private int 		RLayoutId		= -1;
	private int 		RStringTitle	= -1;
	private CharSequence		rText	= null;
	
	/**
	 * The constructor.
	 * @param context The context of the application.
	 * @param layoutid The associated layout ressource id.
	 * @param title The associated title ressource id.
	 * @param text The associated text ressource id.
	 */
	public DlgHelp(Context context, int layoutid, int title, int text) {
		super(context);
		RLayoutId 	 	= layoutid;
		RStringTitle 	= title;
		// The text is resolved once here, so the id must be a valid string resource when the
		// dialog is built.
		rText	 	 	= context.getText(text);
	}

	/**
	 * Closes the dialog from any view this listener is registered on.
	 */
	public void onClick(View v){
		dismiss();	// nicht über handler sondern direkt schließen
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(RLayoutId);
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER, 
        		 				   WindowManager.LayoutParams.FLAG_DITHER);    
         // The layout must contain both LLHelpBackground and tvHelpText, or these lookups fail.
         findViewById(R.id.LLHelpBackground).getBackground().setDither(true);
    	 setTitle(RStringTitle);
    	 TextView t = (TextView)findViewById(R.id.tvHelpText);
    	 t.setText(rText);
    }
}
