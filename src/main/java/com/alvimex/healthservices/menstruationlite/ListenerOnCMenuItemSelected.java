/*
 * Callback that carries a view together with the id of the menu item chosen for it.
 */
package com.alvimex.healthservices.menstruationlite;

import android.view.View;

public interface ListenerOnCMenuItemSelected {

	void onSelected(View view, int menuID);
}
