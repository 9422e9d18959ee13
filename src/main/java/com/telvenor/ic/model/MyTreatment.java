/*
 * ORMLite maps this class to table ZMYTREATMENT: a treatment taken on for one MyTrouble, with its
 * schedule held as text, a do count, a stop flag and reason, and a result. Reading a treatment
 * also loads its MyTrouble and Treatment rows, while its MyRecord rows are fetched only when the
 * collection is iterated. Equality and hashing follow the generated id alone.
 */
package com.telvenor.ic.model;

import com.telvenor.ic.json.Treatment;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZMYTREATMENT")
public class MyTreatment implements Serializable {
  private static final long serialVersionUID = -3139336236617704681L;

  @DatabaseField(columnName = "ZTREATMENTID")
  public String treatmentID;

  @DatabaseField(columnName = "ZTAGIDS")
  public String tagIDs;

  @DatabaseField(columnName = "ZDOTIME")
  public String doTime;

  @DatabaseField(columnName = "ZDOCOUNT")
  public int doCount;

  @DatabaseField(columnName = "ZBEGINDATE")
  public String beginDate;

  @DatabaseField(columnName = "ZENDDATE")
  public String endDate;

  /**
   * The table is created with 0 as this column's default.
   */
  @DatabaseField(columnName = "ZSTOPNOTIFICATION", defaultValue = "0")
  public int stopNotification;

  @DatabaseField(columnName = "ZSTOPREASON")
  public String stopReason;

  @DatabaseField(columnName = "ZRESULT")
  public String result;

  @DatabaseField(generatedId = true)
  private Integer id;

  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  public MyTrouble myTrouble;

  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  public Treatment treatment;

  @ForeignCollectionField(eager = false)
  public ForeignCollection<MyRecord> myRecords;

  // The same stored row (same id) is the same treatment, so a second record on one day is found.
  @Override
  public boolean equals(Object o) {
    // An object whose id is still null, because it was never saved, never equals any object,
    // itself included.
    return o instanceof MyTreatment && id != null && id.equals(((MyTreatment) o).id);
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, and equal ids give equal hashes, as equals requires.
    return id == null ? 0 : id.hashCode();
  }
}
