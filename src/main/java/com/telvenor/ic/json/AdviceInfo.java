/*
 * Maps one row of the ZADVICEINFO table through ORMLite annotations, and its public string fields
 * are also read and written by Jackson as JSON properties.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZADVICEINFO"
)
public class AdviceInfo implements Serializable {
    private static final long serialVersionUID = 5188641766553948993L;

    /**
     * The database generates this key on insert, and it is hidden from JSON in both directions, so
     * incoming data never sets it.
     */
    @JsonIgnore
    @DatabaseField(
            generatedId = true
    )
    private Integer id;

    @DatabaseField(
            columnName = "ZTYPE"
    )
    public String type;

    @DatabaseField(
            columnName = "ZTITLE"
    )
    public String title;

    @DatabaseField(
            columnName = "ZLINK"
    )
    public String link;

    @DatabaseField(
            columnName = "ZDESC"
    )
    public String desc;

}
