/*
 * Plain serializable holder for one feedback entry and its array of Option answers, with no
 * database mapping.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class Feedback implements Serializable {
    private static final long serialVersionUID = 6260044463233330852L;

    public String name;
    public String time;
    public String nameExplain;

    public Option[] options;
}
