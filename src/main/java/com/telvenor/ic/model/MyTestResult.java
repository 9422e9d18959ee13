/*
 * ORMLite maps this class to table ZMYTESTRESULT: a test result's time, score, status and tag ids,
 * tied to its MyTrouble.
 */
package com.telvenor.ic.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "ZMYTESTRESULT")
public class MyTestResult implements Serializable {
 private static final long serialVersionUID = -3154231442534798531L;  
 
 @DatabaseField(columnName="ZTESTTIME",dataType=DataType.DATE)
 public Date testTime;
  
 @DatabaseField(columnName="ZSCORE")
 public int score;
 
 @DatabaseField(columnName="ZSTATUS")
 public int status = -1;
 
 @DatabaseField(columnName="ZTAGID")
 public String tagIDs; 

 /**
  * With the SERIALIZABLE type, the column holds the string's serialized bytes, not plain text.
  */
 @DatabaseField(columnName="ZPROPERTYS",dataType=DataType.SERIALIZABLE)
 public String propertys;
  
  
 @DatabaseField(generatedId = true)
 private Integer id;

 @DatabaseField(foreign = true, foreignAutoRefresh = true)
 public MyTrouble myTrouble;
 
 /**
  * This field has no annotation, so ORMLite neither saves nor loads it; a result read from the
  * database starts with an empty list.
  */
 public List<String> treatments = new ArrayList<String>();
}
