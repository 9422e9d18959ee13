/*
 * Maps one ZTREATMENT row, the record that links a Trouble to its Step rows and its Treatment_Tag
 * weights, and also serves as the JSON bean for treatment data. The database-only links (trouble,
 * tags, steps) are hidden from JSON, while step, sos, feedback and troubleName exist only in JSON
 * and memory. getScoreFor sums tag levels over the lazy tags collection, so it needs an instance
 * loaded through an ORMLite DAO.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(
        tableName = "ZTREATMENT"
)
public class Treatment implements Serializable {

    private static final long serialVersionUID = 8135161955085366486L;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "ZTREATMENTID", uniqueIndex = true)
    public String treatmentID;

    /**
     * Required parent Trouble, loaded in full on query; it must be set before create because JSON
     * never supplies it.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public Trouble trouble;

    /**
     * The trouble key is also copied as text, and this class does not keep it in step with the
     * foreign link above.
     */
    @DatabaseField(columnName = "ZTROUBLEID")
    public String troubleId;

    @DatabaseField(columnName = "ZPID")
    public String pid;

    @DatabaseField(columnName = "ZTYPE")
    public String type;

    @DatabaseField(columnName = "ZTREATMENTNAME")
    public String methodName;

    @DatabaseField(columnName = "ZTOOLS")
    public String tools;

    /**
     * These lazy collections run a query on each iteration, so they only work on DAO-fetched
     * instances and stay null on objects built from JSON.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<Treatment_Tag> tags;

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<Step> steps;

    @DatabaseField(columnName = "ZTOTALTIME")
    public String contime;

    @DatabaseField(columnName = "ZKNOWLEDGE")
    public String theory;

    @DatabaseField(columnName = "ZNOTES")
    public String attention;

    @DatabaseField(columnName = "ZPROFF")
    public String verified;

    @DatabaseField(columnName = "ZREFERENCE")
    public String ref;

    /**
     * Array columns are stored as Java-serialized blobs, so SQL cannot search or filter inside
     * them.
     */
    @DatabaseField( columnName = "ZCHECKPOINTS",dataType = DataType.SERIALIZABLE)
    public String[] checkpoint;

    @DatabaseField( columnName = "ZPOINTS",dataType = DataType.SERIALIZABLE)
    public String[] point;

    @DatabaseField(columnName = "ZISNIGHTTASK")
    public int isNightTask;

    @DatabaseField ( columnName = "ZRECOMMENDTIMES",dataType = DataType.SERIALIZABLE)
    public String[] doTime;

    /**
     * Hidden from JSON and has no DatabaseField, so it holds a value only while the object is in
     * memory.
     */
    @JsonIgnore
    public String[] rejieqi;

    @JsonIgnore
    @DatabaseField(columnName = "ZSELECTEDCOUNT")
    public int selectedCount;

    /**
     * Adds the level of every linked Treatment_Tag whose tagID is in tagIds. For example, links
     * (tagID 3, level 2) and (tagID 5, level 4) with tagIds [3, 9] give 2, and an empty list gives
     * 0.
     */
    public int getScoreFor(List<Integer> tagIds) {
        int score = 0;
        // This throws NullPointerException when tags is null, as on a JSON-built instance. Two
        // links with the same tagID both add their level.
        for (Treatment_Tag ts : tags) {
            if (tagIds.contains(ts.tagID)) {
                score += ts.level;
            }
        }

        return score;
    }

    /**
     * This field and the arrays below have no DatabaseField, so they exist only in JSON and
     * memory.
     */
    public boolean useFlag;

    public String[] sos;

    public Step[] step;

    public Feedback[]    feedback;

    public String troubleName;
}
