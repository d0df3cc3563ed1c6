package com.alvimex.healthservices.menstruationlite.controller;

import java.util.Calendar;

/**
 * This interface is to notify the parent views that a view has changed.
 **/
public interface OnDayClickListener {
    /**
     * Called with the clicked day, given as a Calendar.
     */
    void onClick(Calendar day);
}
