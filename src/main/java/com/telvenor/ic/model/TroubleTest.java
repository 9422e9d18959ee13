/*
 * Plain serializable test item for a trouble, with its tag, explanation, score and checked flag;
 * it is not mapped to a table.
 */
package com.telvenor.ic.model;

import java.io.Serializable;

public class TroubleTest implements Serializable {

	public boolean checked;

	public int orderID;

	public String troubleID;

	public int tagID;

	public String tag;

	public String explain;

	public double score;

	private static final long serialVersionUID = 3174026003523669718L;


}
