/*
 * Join row in ZTREATMENT_TAGS that links a Treatment to a Tag with a weight in level, which
 * Treatment.getScoreFor adds up.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
        tableName = "ZTREATMENT_TAGS"
)
public class Treatment_Tag {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The JSON id property lands in this string column, kept apart from the generated key that
     * JSON never sees.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "ZID")
    public String _id;

    @DatabaseField(columnName = "ZTREATMENTID")
    public String treatmentID;

    /**
     * Both links are nullable and auto-create, so saving a row whose treatment or tag object has
     * no key inserts that object first. The ZTREATMENTID and ZTAGID text copies are separate
     * columns.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public Treatment treatment;

    @DatabaseField(columnName = "ZTAGID")
    public int tagID;

    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public Tag tag;

    @DatabaseField(columnName = "ZLEVEL")
    public int level;
}
