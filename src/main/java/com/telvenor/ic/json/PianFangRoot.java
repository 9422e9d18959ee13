/*
 * Top-level JSON wrapper whose pianfang array carries the PianFang records to load.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class PianFangRoot implements Serializable {
    private static final long serialVersionUID = -8328879826657005103L;

    public PianFang[] pianfang;
}
