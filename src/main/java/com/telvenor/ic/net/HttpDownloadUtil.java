/*
 * Declares an empty class in the network package, with no fields or methods.
 */
package com.telvenor.ic.net;

public class HttpDownloadUtil {
}
