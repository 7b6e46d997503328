/*
 * Stand-in for the Maps v1 add-on's Overlay: something that a MapView holds.
 */
package com.google.android.maps;

public abstract class Overlay {
}
