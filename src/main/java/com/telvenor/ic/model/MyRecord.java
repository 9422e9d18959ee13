/*
 * ORMLite maps this class to table ZMYRECORD: one record of doing a treatment, holding its time as
 * text and as a Date, shared and status ints, and its parent MyTreatment.
 */
package com.telvenor.ic.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "ZMYRECORD")
public class MyRecord implements Serializable {
 private static final long serialVersionUID = -4201399447070553020L; 
 
 @DatabaseField(columnName="ZDOTIMESTR")
 public String dotimeStr;
 
  @DatabaseField(columnName="ZDOTIME",dataType=DataType.DATE)
  public Date doTime;
  
  @DatabaseField(columnName="ZSHARED")
  public int shared;
  
  
  @DatabaseField(columnName="ZSTATUS")
  public int status = -1;   
  
  @DatabaseField(generatedId = true)
  private Integer id;
  

  /**
   * Auto-refresh loads the full MyTreatment row whenever a record is read.
   */
  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  public MyTreatment myTreatment;  
  
}
