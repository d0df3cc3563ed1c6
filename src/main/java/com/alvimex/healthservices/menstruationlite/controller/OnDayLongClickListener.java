package com.alvimex.healthservices.menstruationlite.controller;

import android.view.View;

/**
 * This interface is to notify the parent views that a view has changed.
 **/
public interface OnDayLongClickListener {
    /**
     * Called with the long-pressed view, not with its date.
     */
    void onLongClick(View v);
}
