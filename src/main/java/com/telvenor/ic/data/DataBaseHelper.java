/*
 * Manages one shared ORMLite SQLite helper for "ic.db", handed out by getHelper and closed by
 * releaseHelper once all users have let go. Opening a new or older-version database runs onCreate
 * or onUpgrade. onUpgrade drops the content tables, recreates them and refills them through
 * initData, while the user-side tables keep their rows. Per-table DAOs are built lazily and cached
 * until close. initData fetches JSON for each content section from the server, falls back to an
 * asset file named in preferences, and inserts the parsed rows through DAOs held by the
 * application object.
 */
package com.telvenor.ic.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.R;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.PianFangRoot;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.SosRoot;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Tip;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.TreatmentRoot;
import com.telvenor.ic.json.Treatment_Tag;
import com.telvenor.ic.json.Trouble;
import com.telvenor.ic.json.TroubleRoot;
import com.telvenor.ic.json.YaoShan;
import com.telvenor.ic.json.YaoShanRoot;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.telvenor.ic.net.HttpAPIUtil;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.util.PreferenceListUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.util.EncodingUtils;

/**
 * ormlite的帮助类
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
  private static final String TAG = LogUtil.getTag(DataBaseHelper.class);
  private static final String DATABASE_NAME = "ic.db";
  /**
   * Raising this number makes every existing install run onUpgrade on its next open, which drops
   * and refills the content tables.
   */
  private static final int DATABASE_VERSION = 2;
  /**
   * Static and overwritten by both the constructor and each getHelper call, so assetToString and
   * initData always use the context passed most recently.
   */
  private static Context con;
  private static DataBaseHelper helper = null;
  /**
   * Counts getHelper calls that releaseHelper has not yet matched.
   */
  private static final AtomicInteger usageCounter = new AtomicInteger(0);
  /**
   * Rebuilt on every getHelper call; initData reads all of its source keys from it, so getHelper
   * must have run before initData.
   */
  static PreferenceListUtil preferenceList = null;

  public DataBaseHelper(Context context) {
    // The raw config resource lets ORMLite build DAOs from the pregenerated table descriptions
    // instead of reading annotations at runtime.
    super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.icdata_config);
    con = context;
  }

  /**
   * @param con 上下文
   */
  public static synchronized DataBaseHelper getHelper(Context con) {
    // The context and preference list are replaced even when the helper already exists, so the
    // latest caller's context wins.
    DataBaseHelper.con = con;
    preferenceList = new PreferenceListUtil(DataBaseHelper.con);
    // Only the first call after a release builds a new helper; later callers share it, and
    // synchronized keeps two threads from building two.
    if (helper == null) {
      helper = new DataBaseHelper(con);
    }
    // Raised here and lowered by releaseHelper, so it counts live users.
    usageCounter.incrementAndGet();
    return helper;
  }

  /**
   * The last user's release closes the shared helper, so the next getHelper opens the database anew.
   */
  public static synchronized void releaseHelper() {
    // Example: two getHelper calls raise the count to 2; the first release leaves 1 and the
    // database open, and the second reaches 0, closes it and clears the reference.
    if (usageCounter.decrementAndGet() <= 0 && helper != null) {
      helper.close();
      helper = null;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android
   * .database.sqlite.SQLiteDatabase, com.j256.ormlite.support.ConnectionSource)
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      // Tables are created only when missing, so when onUpgrade calls this after dropping the
      // content tables, the surviving user tables are left untouched.
      TableUtils.createTableIfNotExists(connectionSource, Tag.class);
      TableUtils.createTableIfNotExists(connectionSource, Trouble.class);
      TableUtils.createTableIfNotExists(connectionSource, Treatment.class);
      TableUtils.createTableIfNotExists(connectionSource, Step.class);
      TableUtils.createTableIfNotExists(connectionSource, Treatment_Tag.class);
      TableUtils.createTableIfNotExists(connectionSource, Tip.class);

      // onUpgrade drops none of these user-side tables, so their rows survive a version change.
      TableUtils.createTableIfNotExists(connectionSource, MyTreatment.class);
      TableUtils.createTableIfNotExists(connectionSource, MyTestResult.class);
      TableUtils.createTableIfNotExists(connectionSource, MyRecord.class);
      TableUtils.createTableIfNotExists(connectionSource, MyTrouble.class);
      TableUtils.createTableIfNotExists(connectionSource, User.class);

      TableUtils.createTableIfNotExists(connectionSource, AdviceInfo.class);
      TableUtils.createTableIfNotExists(connectionSource, SosInfo.class);
      
      TableUtils.createTableIfNotExists(connectionSource, YaoShan.class);
      TableUtils.createTableIfNotExists(connectionSource, PianFang.class);
    } catch (SQLException e) {
      // A failing create skips every table after it, and the exception goes no further than this
      // catch.
      e.getMessage();
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android
   * .database.sqlite.SQLiteDatabase,
   * com.j256.ormlite.support.ConnectionSource, int, int)
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {
    try {
      // Passing true ignores errors, so a table that is already missing does not stop the
      // remaining drops; Tip, Treatment_Tag, AdviceInfo and the user tables are kept.
      TableUtils.dropTable(connectionSource, Treatment.class, true);
      TableUtils.dropTable(connectionSource, Trouble.class, true);
      TableUtils.dropTable(connectionSource, Tag.class, true);
      TableUtils.dropTable(connectionSource, Step.class, true);
      TableUtils.dropTable(connectionSource, SosInfo.class, true);
      TableUtils.dropTable(connectionSource, PianFang.class, true);
      TableUtils.dropTable(connectionSource, YaoShan.class, true);
      // The dropped tables are recreated before initData refills them, because its inserts need
      // the tables to exist.
      onCreate(database, connectionSource);
      initData();
    } catch (SQLException e) {
      e.getMessage();
    }
  }

  @Override
  public void close() {
    // After the connection closes, each cached DAO is cleared so that its getter fetches a fresh
    // one if this instance is used again.
    super.close();
    treatmentDao = null;
    troubleDao = null;
    tipDao = null;
    tagDao = null;
    treatment_tagDao = null;
    stepDao = null;
    myRecordDao = null;
    myTestResultDao = null;
    myTreatmentDao = null;
    myTroubleDao = null;
    userDao = null;
    adviceDao = null;
    sosInfoDao = null;
    yaoShanDao = null;
    pianFangDao = null;
  }

  // //////////////////////////////////////////////////////////////////////////////////////
  // trouble_sol表
  private Dao<Treatment, Integer> treatmentDao = null;
  // trouble表
  private Dao<Trouble, Integer> troubleDao = null;
  // tip表
  private Dao<Tip, Integer> tipDao = null;
  // tag表
  private Dao<Tag, Integer> tagDao = null;
  // trouble_sol_tag表
  private Dao<Treatment_Tag, Integer> treatment_tagDao = null;
  // trouble_sol_type表
  private Dao<Step, Integer> stepDao = null;

  // //////////////////////////////////////////////////////////////////////////////////////
  private Dao<MyTrouble, Integer> myTroubleDao = null;

  private Dao<MyTreatment, Integer> myTreatmentDao = null;

  private Dao<MyRecord, Integer> myRecordDao = null;

  private Dao<MyTestResult, Integer> myTestResultDao = null;

  private Dao<User, Integer> userDao = null;

  private Dao<AdviceInfo, Integer> adviceDao = null;

  private Dao<SosInfo, Integer> sosInfoDao = null;
  
  private Dao<YaoShan, Integer> yaoShanDao = null;
  
  private Dao<PianFang, Integer> pianFangDao = null;

  /**
   * trouble_sol表
   */
  public Dao<Treatment, Integer> getTreatmentDao() throws SQLException {
    // Every getter follows this pattern: getDao builds the DAO on the first call, and the field
    // caches it until close clears it.
    if (treatmentDao == null) {
      treatmentDao = getDao(Treatment.class);
    }
    return treatmentDao;
  }

  /**
   * trouble表
   */
  public Dao<Trouble, Integer> getTroubleDao() throws SQLException {
    if (troubleDao == null) {
      troubleDao = getDao(Trouble.class);
    }
    return troubleDao;
  }

  /**
   * tip表
   */
  public Dao<Tip, Integer> getTipDao() throws SQLException {
    if (tipDao == null) {
      tipDao = getDao(Tip.class);
    }
    return tipDao;
  }

  /**
   * tag表
   */
  public Dao<Tag, Integer> getTagDao() throws SQLException {
    if (tagDao == null) {
      tagDao = getDao(Tag.class);
    }
    return tagDao;
  }

  /**
   * trouble_sol_tag表
   */
  public Dao<Treatment_Tag, Integer> getTreatmentTagDao() throws SQLException {
    if (treatment_tagDao == null) {
      treatment_tagDao = getDao(Treatment_Tag.class);
    }
    return treatment_tagDao;
  }

  /**
   * trouble_sol_type表
   */
  public Dao<Step, Integer> getStepDao() throws SQLException {
    if (stepDao == null) {
      stepDao = getDao(Step.class);
    }
    return stepDao;
  }

  // //////////////////////////////////////////////////////////////////////////////////////
  public Dao<MyTrouble, Integer> getMyTroubleDao() throws SQLException {
    if (myTroubleDao == null) {
      myTroubleDao = getDao(MyTrouble.class);
    }
    return myTroubleDao;
  }

  public Dao<MyTreatment, Integer> getMyTreatmentDao() throws SQLException {
    if (myTreatmentDao == null) {
      myTreatmentDao = getDao(MyTreatment.class);
    }
    return myTreatmentDao;
  }

  public Dao<MyRecord, Integer> getMyRecordDao() throws SQLException {
    if (myRecordDao == null) {
      myRecordDao = getDao(MyRecord.class);
    }
    return myRecordDao;
  }

  public Dao<MyTestResult, Integer> getMyTestResultDao() throws SQLException {
    if (myTestResultDao == null) {
      myTestResultDao = getDao(MyTestResult.class);
    }
    return myTestResultDao;
  }

  public Dao<User, Integer> getUserDao() throws SQLException {
    if (userDao == null) {
      userDao = getDao(User.class);
    }
    return userDao;
  }

  public Dao<AdviceInfo, Integer> getAdviceDao() throws SQLException {
    if (adviceDao == null) {
      adviceDao = getDao(AdviceInfo.class);
    }
    return adviceDao;
  }

  public Dao<SosInfo, Integer> getSosInfoDao() throws SQLException {
    if (sosInfoDao == null) {
      sosInfoDao = getDao(SosInfo.class);
    }
    return sosInfoDao;
  }

  public Dao<PianFang, Integer> getPianFangDao() throws SQLException {
    if (pianFangDao == null) {
      pianFangDao = getDao(PianFang.class);
    }
    return pianFangDao;
  }

  public Dao<YaoShan, Integer> getYaoShanDao() throws SQLException {
    if (yaoShanDao == null) {
      yaoShanDao = getDao(YaoShan.class);
    }
    return yaoShanDao;
  }

  /**
   * @param fileName
   * @return 读取asset目录下的文件
   */
  private String assetToString(String fileName) {
    String resultString = null;
    try {
      // The asset is opened through the static context, which is the one from the latest getHelper
      // call.
      InputStream is = con.getAssets().open(fileName);
      // The value from available() sets the buffer size, so the bytes read are limited to what the
      // stream reports here.
      int size = is.available();
      // Read the entire asset into a local byte buffer.

      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      // On an IOException the result stays null, and that null is what initData passes on to the
      // JSON parser.
      resultString = EncodingUtils.getString(buffer, "UTF-8");
    } catch (IOException e) {
      e.getMessage();
    }
    return resultString;
  }

  /**
   * 填充各数据表，网络不可用或请求失败时读取asset目录下的文件
   */
  public void initData() {
    // Inserts go through DAOs held on the application object, not through this helper's getters.
    TelvenorApplication application = TelvenorApplication.getInstance();
    try {
      String result = null;
      // Every section follows this pattern: when online, fetch from the base URL plus the
      // TroubleID preference (an id of 12 gives ".../Trouble/12"); a null response or no network
      // loads the asset file named by the section's Src preference instead.
      if (HttpUtil.isNetworkAvailable(con)) {
        result =
            HttpAPIUtil
                .getRequest(
                    con,
                    "http://api.example/iC/Trouble/"
                        + preferenceList.getObject("TroubleID").toString());
        if (result == null) {
          result = assetToString(preferenceList.getObject("TroubleSrc").toString());
        }
      } else {
        result = assetToString(preferenceList.getObject("TroubleSrc").toString());
      }
      // The Trouble row is inserted first so the tags created after it can point to it.
      TroubleRoot troubleroot = JacksonUtil.getInstance().readValue(result, TroubleRoot.class);
      if (troubleroot != null && troubleroot.Trouble != null) {
        application.troubleDao.create(troubleroot.Trouble);
        // Each tag gets its back-reference to the trouble before it is created, so its stored link
        // refers to that trouble.
        for (Tag tag : troubleroot.Trouble.tags) {
          tag.trouble = troubleroot.Trouble;
          application.tagDao.create(tag);
        }
      }

      // The YaoShan section appends "/YaoShan", and its fallback key is spelled "YaoShansrc",
      // which must match the stored preference name exactly.
      if (HttpUtil.isNetworkAvailable(con)) {
        result =
            HttpAPIUtil
                .getRequest(
                    con,
                    "http://api.example/iC/Trouble/"
                        + preferenceList.getObject("TroubleID").toString() 
                        + "/YaoShan");
        if (result == null) {
          result = assetToString(preferenceList.getObject("YaoShansrc").toString());
        }
      } else {
        result = assetToString(preferenceList.getObject("YaoShansrc").toString());
      }
      YaoShanRoot yaoShanRoot = JacksonUtil.getInstance().readValue(result, YaoShanRoot.class);
      // A root with a null yaoshan array is skipped; the same holds for pianfang below.
      if (yaoShanRoot != null && yaoShanRoot.yaoshan != null && yaoShanRoot.yaoshan.length > 0) {
        for (YaoShan yaoShan : yaoShanRoot.yaoshan) {
          application.yaoShanDao.create(yaoShan);
        }
      }

      // The PianFang section follows the same fetch-or-asset pattern, using the "/PianFang" suffix
      // and the PianFangSrc key.
      if (HttpUtil.isNetworkAvailable(con)) {
        result =
            HttpAPIUtil
                .getRequest(
                    con,
                    "http://api.example/iC/Trouble/"
                        + preferenceList.getObject("TroubleID").toString() 
                        + "/PianFang");
        if (result == null) {
          result = assetToString(preferenceList.getObject("PianFangSrc").toString());
        }
      } else {
        result = assetToString(preferenceList.getObject("PianFangSrc").toString());
      }
      PianFangRoot pianfangroot = JacksonUtil.getInstance().readValue(result, PianFangRoot.class);
      if (pianfangroot != null && pianfangroot.pianfang != null && pianfangroot.pianfang.length > 0) {
        for (PianFang pianFang : pianfangroot.pianfang) {
          application.pianFangDao.create(pianFang);
        }
      }

      // The SOS list uses the "/SosList" suffix and the SosSrc key.
      if (HttpUtil.isNetworkAvailable(con)) {
        result =
            HttpAPIUtil
                .getRequest(
                    con,
                    "http://api.example/iC/Trouble/"
                        + preferenceList.getObject("TroubleID").toString()
                        + "/SosList");
        if (result == null) {
          result = assetToString(preferenceList.getObject("SosSrc").toString());
        }
      } else {
        result = assetToString(preferenceList.getObject("SosSrc").toString());
      }
      SosRoot sosroot = JacksonUtil.getInstance().readValue(result, SosRoot.class);
      if (sosroot != null && sosroot.sos != null && sosroot.sos.length > 0) {
        for (SosInfo sos : sosroot.sos) {
          application.sosInfoDao.create(sos);
        }
      }

      // Treatments are loaded last because each one links to the trouble parsed at the start.
      if (HttpUtil.isNetworkAvailable(con)) {
        result =
            HttpAPIUtil
                .getRequest(
                    con,
                    "http://api.example/iC/Trouble/"
                        + preferenceList.getObject("TroubleID").toString()
                        + "/Treatment");
        if (result == null) {
          result = assetToString(preferenceList.getObject("TreatmentSrc").toString());
        }
      } else {
        result = assetToString(preferenceList.getObject("TreatmentSrc").toString());
      }
      TreatmentRoot treatmentroot =
          JacksonUtil.getInstance().readValue(result, TreatmentRoot.class);
      if (treatmentroot != null && treatmentroot.Treatment != null && treatmentroot.Treatment.length > 0) {
        // When the application has no treatment DAO, all treatments and their steps are skipped.
        if (application.treatmentDao != null) {
          for (Treatment treatment : treatmentroot.Treatment) {
            // If the trouble section parsed to nothing, each treatment is stored with a null
            // trouble.
            treatment.trouble = troubleroot == null ? null : troubleroot.Trouble;
            application.treatmentDao.create(treatment);
            // Each step is created after its treatment and carries a reference back to it.
            for (Step step : treatment.step) {
              step.treatment = treatment;
              application.stepDao.create(step);
            }
          }
        }
      }
    } catch (SQLException e) {
      // An SQLException at any stage ends seeding there, and rows inserted by earlier sections
      // remain in the database.
      e.getMessage();
    }
  }
}
