package com.telvenor.ic.util;

/**
 * Declares an empty public class with no fields or methods.
 */
public class TimeCompareUtil {

}
