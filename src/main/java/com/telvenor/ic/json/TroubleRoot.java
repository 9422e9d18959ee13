/*
 * JSON wrapper holding a single Trouble in its capitalised Trouble field.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class TroubleRoot implements Serializable {
    private static final long serialVersionUID = -8580638044949081596L;

    public Trouble Trouble;
}
