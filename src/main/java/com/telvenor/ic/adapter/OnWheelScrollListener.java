/*
 * Declares a listener type that has no methods to implement.
 */
package com.telvenor.ic.adapter;

public interface OnWheelScrollListener {
}
