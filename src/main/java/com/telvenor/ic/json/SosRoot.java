/*
 * JSON wrapper pairing an array of SosInfo entries with a troubleID string.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class SosRoot implements Serializable {
    private static final long serialVersionUID = -2378259752934566144L;

    public SosInfo[] sos;

    public String troubleID;
}
