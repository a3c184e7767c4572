/*
 * Names three show modes; the enum declares no fields or methods.
 */
package app.resources;

public enum ShowMode { ALWAYS, ADAPTIVE, NEVER }
