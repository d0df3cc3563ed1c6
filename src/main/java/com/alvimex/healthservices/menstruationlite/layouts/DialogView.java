/*
 * Empty class implementing BaseView; it adds no state or behaviour.
 */
package com.alvimex.healthservices.menstruationlite.layouts;

public class DialogView implements BaseView {
}
