/*
 * Loads every row of the records, troubles, test results and user treatments into instance lists
 * through the application singleton's DAOs. The lists are null until getContentFromDB runs. An
 * exception from the database leaves the later lists unread.
 */
package com.telvenor.ic.util;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;

import java.sql.SQLException;
import java.util.List;

public class UpdataVersionUtil {

    private static final String logTag = LogUtil.getTag(UpdataVersionUtil.class);
    private TelvenorApplication app = null;

    private List<MyRecord> records = null;
    private List<MyTrouble> troubles = null;
    private List<MyTestResult> testResults = null;
    private List<MyTreatment> treatments = null;

    public UpdataVersionUtil() {
        app = TelvenorApplication.getInstance();
    }

    /**
     * 从数据库读取记录、困扰、测试结果和方法
     */
    public void getContentFromDB() {
        // Runs the queries in order; an SQLException stops at the failing query and is caught, so
        // lists already read keep their values.
        try {
            records = app.myRecordDao.queryBuilder().query();
            troubles = app.myTroubleDao.queryBuilder().query();
            testResults = app.myTestResultDao.queryBuilder().query();
            treatments = app.myTreatmentDao.queryBuilder().query();

        } catch (SQLException e) {
            e.getMessage();
        }

    }

}
