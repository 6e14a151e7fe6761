/*
 * Empty type; readTrackMouse takes one as a parameter but never reads it.
 */
package com.caldario.ciwongwrite.mode;

public class TrackModeStub {

}
