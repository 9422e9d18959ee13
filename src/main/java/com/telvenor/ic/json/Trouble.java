/*
 * Maps one ZTROUBLE row, the parent that Tag and Treatment rows point at through their foreign
 * fields. ORMLite fills the lazy _tags and _treatments collections from those back-references,
 * while the tags and type arrays exist only for JSON.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZTROUBLE"
)
public class Trouble implements Serializable {

    private static final long serialVersionUID = 4692335575239385245L;
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "ZTROUBLEID", uniqueIndex = true)
    public String troubleID;

    @DatabaseField(columnName = "ZNAME")
    public String troubleName;

    /**
     * These lazy collections query on each iteration and are null on instances built from JSON.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<Tag> _tags;

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<Treatment> _treatments;

    @DatabaseField(columnName = "ZWARNING")
    public String warning;

    /**
     * Has no DatabaseField, so this array and tags below vanish after a database round trip.
     */
    public Types[] type;

    @DatabaseField(columnName = "ZEXPLANATION")
    public String explanation;

    public Tag[] tags;
}
