/*
 * Maps one ZTAG row, a tag owned by a Trouble with a name, explanation, type and score, used as
 * ORMLite entity and JSON bean.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZTAG"
)
public class Tag implements Serializable {
    private static final long serialVersionUID = 5857698184184558381L;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The unique index on ZTAGID makes inserting a second Tag with the same tagID fail.
     * Treatment_Tag and Treatment.getScoreFor match tags on this value, not on the generated key.
     */
    @DatabaseField(columnName = "ZTAGID", uniqueIndex = true)
    public int tagID;

    @DatabaseField(columnName = "ZTAGNAME")
    public String tag;

    @DatabaseField(columnName = "ZEXPLANATION")
    public String explain;

    @DatabaseField(columnName = "ZTYPE")
    public int type;

    @DatabaseField(columnName = "ZPROPERTY")
    public String property;

    @DatabaseField(columnName = "ZSHORTTAG")
    public String shortTag;

    /**
     * Required link to the owning Trouble; without foreignAutoRefresh, a query loads only its
     * generated key.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = false, foreign = true)
    public Trouble trouble;

    @DatabaseField(columnName = "ZORDER")
    public int orderId;

    /**
     * This field has no DatabaseField, so it lives only in JSON and memory and is lost after a
     * database round trip.
     */
    public String terminology;

    @DatabaseField(columnName = "ZSCORE")
    public double score;
}
