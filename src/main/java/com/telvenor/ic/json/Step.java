/*
 * Maps one ZTREATMENTSTEP row, a single step owned by a Treatment, and serves both as ORMLite
 * entity and JSON bean.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZTREATMENTSTEP"
)
public class Step implements Serializable {
    private static final long serialVersionUID = 9085140806395022354L;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "ZSTEPID")
    public String stepID;

    @DatabaseField(columnName = "ZNAME")
    public String name;

    /**
     * This is a required foreign key to the owning Treatment, and ORMLite loads the full Treatment
     * on query because of foreignAutoRefresh. JSON never supplies it, so code must set the parent
     * before creating the step, or the non-null constraint fails.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public Treatment treatment;

    @DatabaseField(columnName = "ZCONTENT")
    public String content;

    @DatabaseField(columnName = "ZIMAGEPATH")
    public String img;

    @DatabaseField(columnName = "ZTIMES")
    public int times;

    @DatabaseField(columnName = "ZDURATION")
    public int duration;

    @DatabaseField(columnName = "ZEXPLANATION")
    public String explain;

    @DatabaseField(columnName = "ZMERIDIAN")
    public String meridian;

    @DatabaseField(columnName = "ZXUEWEI")
    public String xuewei;

    /**
     * Numeric position of the step in ZORDER; Treatment.steps declares no ordering, so callers
     * must sort steps themselves.
     */
    @DatabaseField(columnName = "ZORDER")
    public int order;
}
