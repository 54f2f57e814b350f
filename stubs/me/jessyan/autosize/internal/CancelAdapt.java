// Local stand-in for AndroidAutoSize: a small replacement of its API as this project uses it.
package me.jessyan.autosize.internal;

/**
 * Marker for an Activity whose screen is left out of the density adaptation.
 */
public interface CancelAdapt {
}
