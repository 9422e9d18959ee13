/*
 * ORMLite maps this class to table ZUSER: one user with device and server ids, jobs, diseases,
 * tags, photo, status, notification setting and creation time. The user's troubles are a lazy
 * foreign collection that is queried when iterated.
 */
package com.telvenor.ic.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "ZUSER")
public class User implements Serializable {
  private static final long serialVersionUID = -143380626972973739L;
  // 用户ID
  @DatabaseField(generatedId = true)
  private Integer id;

  @DatabaseField(columnName = "ZUDID")
  public String udid;

  @DatabaseField(columnName = "ZSUID")
  public int suid;

  @DatabaseField(columnName = "ZJOBS")
  public String jobs;

  @DatabaseField(columnName = "ZDISEASES")
  public String diseases;

  @DatabaseField(columnName = "ZLASTACTIVEDATE")
  public String lastActiveDate;

  @DatabaseField(columnName = "ZSTATUS")
  public int status = -1;

  @DatabaseField(columnName = "ZSTOPNOTIFICATION")
  public int stopNotification;

  @DatabaseField(columnName = "ZCREATETIME", dataType = DataType.DATE)
  public Date createTime;

  @DatabaseField(columnName = "ZTAGIDS")
  public String tagIDs;

  @DatabaseField(columnName = "ZPHOTO")
  public String photo;

  // 一对多关系
  @ForeignCollectionField(eager = false)
  public ForeignCollection<MyTrouble> myTroubles;

  /**
   * This field is not annotated, so it is not stored. Each user gets its own formatter, which
   * writes year, month and day as four, two and two digits with no separators.
   */
  public SimpleDateFormat dateFormatter = new SimpleDateFormat(
      "yyyyMMdd");
}
