/*
 * Creates a plain dialog on the given context with no content of its own.
 */
package com.alvimex.healthservices.menstruationlite.classes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DlgDelete extends Dialog {

	public DlgDelete(Context context, View view) {
		super(context);
	}

}
