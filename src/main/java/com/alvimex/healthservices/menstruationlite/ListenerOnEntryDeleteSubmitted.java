/*
 * Callback DeleteDialog calls on OK with the view it was built with, which may be null.
 */
package com.alvimex.healthservices.menstruationlite;

import android.view.View;

public interface ListenerOnEntryDeleteSubmitted {

	void onDelete(View view);
}
