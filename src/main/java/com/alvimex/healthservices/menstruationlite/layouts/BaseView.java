/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.alvimex.healthservices.menstruationlite.layouts;

public interface BaseView {
}
