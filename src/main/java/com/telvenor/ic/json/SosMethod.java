/*
 * Serializable value kept inside SosInfo's SOSMETHOD blob, holding integer score and total plus
 * float improvement and difficulty ratings.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class SosMethod implements Serializable {
    private static final long serialVersionUID = -3701357517256258227L;

    public String ID;
    public int score;
    public int total;
    public String type;
    public float improvement;
    public float difficulty;

    public String name;
}
