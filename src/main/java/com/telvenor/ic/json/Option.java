/*
 * Plain serializable value for a single option, holding its content, proposal and explanation
 * text, with no database mapping.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class Option implements Serializable {
    private static final long serialVersionUID = -4273139059453360022L;

    public String content;
    public String proposal;
    public String optionExplain;
}
