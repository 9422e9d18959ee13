/*
 * Builds the ORMLite table configuration file for the entity classes in the array below. It runs
 * as a standalone main, not inside the app, and must be rerun whenever an entity's fields change.
 * Its output is the config file that DataBaseHelper passes to its superclass as
 * R.raw.icdata_config.
 */
package com.telvenor.ic.data;

import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.SosMethod;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Tip;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.Treatment_Tag;
import com.telvenor.ic.json.Trouble;
import com.telvenor.ic.json.YaoShan;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * ormlite impl.配置类
 */
public class DataBaseConfigUtil extends OrmLiteConfigUtil {

  /**
   * Each entity class whose table ORMLite should describe in the config file must appear in this
   * array.
   */
  private static final Class<?>[] classes =
      new Class[] {Tip.class, Treatment.class, Trouble.class, Tag.class, Treatment_Tag.class,
          Step.class, MyTrouble.class, MyTreatment.class, MyRecord.class, MyTestResult.class,
          User.class, AdviceInfo.class, SosInfo.class, SosMethod.class,YaoShan.class,PianFang.class
          };

  public static void main(String[] args) throws SQLException, IOException {
    // The ORMLite utility writes this file into the project's raw resource directory, which is
    // where the name R.raw.icdata_config comes from.
    writeConfigFile("icdata_config.cfg", classes);
  }

}
