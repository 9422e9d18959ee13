/*
 * Minimal result object carrying only a status string, neither Serializable nor stored.
 */
package com.telvenor.ic.json;

public class RequestResult {
    public String status;
}
