/*
 * ORMLite maps this class to table ZMYTROUBLE: a trouble a user has added, with its add time,
 * status, active days, latest test time, score and tags, and trail and stop-notification ints. The
 * user link is a plain foreign field without auto-refresh, so a loaded trouble holds only the
 * user's id until it is refreshed. Its treatments and test results are lazy collections that are
 * queried when iterated.
 */
package com.telvenor.ic.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "ZMYTROUBLE")
public class MyTrouble implements Serializable {
  private static final long serialVersionUID = 1573476723331026083L;

  @DatabaseField(columnName = "ZTROUBLEID")
  public String troubleID;

  @DatabaseField(columnName = "ZADDTIME")
  public Date addTime;

  /**
   * -1 is the value before any status is assigned.
   */
  @DatabaseField(columnName = "ZSTATUS")
  public int status = -1;

  @DatabaseField(columnName = "ZLASTACTIVEDATE")
  public String lastActiveDate;

  @DatabaseField(columnName = "ZDAYS", defaultValue = "0")
  public int days;

  @DatabaseField(columnName = "ZCONTINUEDATS")
  public int continueDays;

  @DatabaseField(columnName = "LASTTESTTIME", dataType = DataType.DATE)
  public Date lastTestTime;

  @DatabaseField(columnName = "ZLASTSCORE")
  public int lastscore;

  @DatabaseField(columnName = "ZLASTTAGS")
  public String lasttags;

  @DatabaseField(columnName = "ZTRAIL")
  public int trail;

  @DatabaseField(columnName = "ZSTOPNOTIFICATION")
  public int stopNotification;

  @DatabaseField(generatedId = true)
  private Integer id;

  // 多对一关系
  @DatabaseField(foreign = true)
  public User user;

  // 一对多关系
  @ForeignCollectionField(eager = false)
  public ForeignCollection<MyTreatment> myTreatments;

  // 一对多关系
  @ForeignCollectionField(eager = false)
  public ForeignCollection<MyTestResult> testResults;
}
