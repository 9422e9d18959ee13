package com.telvenor.ic.adapter;

/**
 * 	OnWheelChangedListener interface
 * 	The Wheel view's change's events listener
 */
public interface OnWheelChangedListener {
}
