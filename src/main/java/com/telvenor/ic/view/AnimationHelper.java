/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.telvenor.ic.view;

public class AnimationHelper {
}
