/*
 * Maps one SOSTREATMENT row with a name, an explanation and an array of SosMethod values, and
 * serves as both ORMLite entity and JSON bean.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "SOSTREATMENT"
)
public class SosInfo implements Serializable {
    private static final long serialVersionUID = -527589945376075550L;


    @JsonIgnore
    @DatabaseField(
            generatedId = true
    )
    private Integer id;

    @DatabaseField(
            columnName = "SOSTREATMENTNAME"
    )
    public String name;

    @DatabaseField(
            columnName = "SOSTREATMENTEXPLAIN"
    )
    public String explain;

    /**
     * ORMLite stores the whole SosMethod array as one Java-serialized blob in SOSMETHOD, so
     * SosMethod must stay Serializable, and changing its fields or serialVersionUID can leave
     * stored blobs unreadable.
     */
    @DatabaseField (
            columnName = "SOSMETHOD",
            dataType = DataType.SERIALIZABLE
    )
    public SosMethod[] method;



}
