/*
 * Maps ZTIPS rows and refers to its tag, trouble and treatment only through stored id values, with
 * no ORMLite foreign fields. Lookups therefore have to go through those keys.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZTIPS"
)
public class Tip implements Serializable {
    private static final long serialVersionUID = -5213982600993397089L;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Numeric tag id kept beside the tag text in ZTAG; nothing here keeps the two consistent.
     */
    @DatabaseField(columnName = "ZTAGID")
    public int tagId;

    @DatabaseField(columnName = "ZTAG")
    public String tag;

    @DatabaseField(columnName = "ZTIPSID")
    public String tipsID;

    @DatabaseField(columnName = "ZTROUBLEID")
    public String troubleID;

    @DatabaseField(columnName = "ZTREATMENTID")
    public String treatmentID;

    @DatabaseField(columnName = "ZTIP")
    public String tip;
}
