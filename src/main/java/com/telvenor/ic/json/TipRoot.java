/*
 * JSON wrapper whose capitalised Tips field carries the Tip records.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class TipRoot implements Serializable {
    private static final long serialVersionUID = -8580638044949081596L;

    public Tip[] Tips;
}
