/*
 * Maps one ZYAOSHAN row with ORMLite and also serves as the JSON bean for the same record, with
 * every mapped column a string.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZYAOSHAN"
)
public class YaoShan implements Serializable{
    private static final long serialVersionUID = -4984987651892947148L;

    @JsonIgnore
    @DatabaseField(
            generatedId = true
    )
    private Integer id;

    /**
     * The JSON id maps to this string in ZYAOSHANID, so incoming ids never touch the generated
     * integer key.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "ZYAOSHANID")
    public String yaoShanId;

    @DatabaseField(columnName = "ZNAME")
    public String name;

    @DatabaseField(columnName = "ZSHICAI")
    public String shicai;

    @DatabaseField(columnName = "ZTYPE")
    public String type;

    @DatabaseField(columnName = "ZEFFECT")
    public String effect;

    @DatabaseField(columnName = "ZNOTICE")
    public String notice;

    @DatabaseField(columnName = "ZCONTIME")
    public String contime;

    @DatabaseField(columnName = "ZREF")
    public String ref;

    @DatabaseField(columnName = "ZMETHOD")
    public String method;


    /**
     * The trouble key is held as plain text, not as an ORMLite foreign field, so nothing checks
     * that it refers to a stored Trouble.
     */
    @DatabaseField(columnName = "ZTROUBLEID")
    public String troubleId;
}
