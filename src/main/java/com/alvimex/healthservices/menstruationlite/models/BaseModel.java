/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.alvimex.healthservices.menstruationlite.models;

public abstract class BaseModel {
}
