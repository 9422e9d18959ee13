/*
 * JSON wrapper whose Treatment field carries the array of treatments.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class TreatmentRoot implements Serializable {
    private static final long serialVersionUID = 1605993322082494568L;

    public Treatment[] Treatment;
}
