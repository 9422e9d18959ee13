/*
 * Serializable pair of distype and typeexp strings, carried in Trouble's JSON-only type array.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class Types implements Serializable {

    private static final long serialVersionUID = 1975634217761900924L;
    public String distype;
    public String typeexp;
}
