/*
 * Maps one row of the ZPIANFANG table with ORMLite and also serves as the Jackson JSON bean for
 * the same record, so one object can be filled from JSON and then stored. Every mapped column is a
 * string, and links to other records are kept as text keys rather than foreign fields. The
 * generated integer key is hidden from JSON and exists only in the database.
 */
package com.telvenor.ic.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(
        tableName = "ZPIANFANG"
)
public class PianFang implements Serializable {
    private static final long serialVersionUID = 9106023015410435789L;

    /**
     * The database assigns this key on insert, and JSON never carries or sets it.
     */
    @JsonIgnore
    @DatabaseField(
            generatedId = true
    )
    private Integer id;

    @DatabaseField(
            columnName = "ZPFID"
    )
    public String pfid;

    @DatabaseField(
            columnName = "ZPFNAME"
    )
    public String pfname;

    @DatabaseField(
            columnName = "ZPEILIAO"
    )
    public String peiliao;

    @DatabaseField(
            columnName = "ZZHUNBEI"
    )
    public String zhunbei;

    @DatabaseField(
            columnName = "ZZUOFA"
    )
    public String zuofa;

    @DatabaseField(
            columnName = "ZJINJI"
    )
    public String jinji;

    @DatabaseField(
            columnName = "ZXUEWEI"
    )
    public String xuewei;

    @DatabaseField(
            columnName = "ZGONGXIAO"
    )
    public String gongxiao;

    @DatabaseField(
            columnName = "ZGONGXIAOBIAOQIAN"
    )
    public String gongxiaobiaoqian;


    @DatabaseField(
            columnName = "ZVERIFIED"
    )
    public String verified;

    @DatabaseField(
            columnName = "ZREF"
    )
    public String ref;

    /**
     * The trouble key is stored as plain text, not as an ORMLite foreign reference, so no join or
     * auto-refresh happens and nothing checks that the trouble exists.
     */
    @DatabaseField(columnName = "ZTROUBLEID")
    public String troubleId;

    @DatabaseField(columnName = "ZZHULIAO")
    public String zhuliao;
}
