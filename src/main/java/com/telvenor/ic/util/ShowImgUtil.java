/*
 * Picks an icon's background drawable from an item kind and, for treatments and yaoshan items,
 * from a type column looked up by ID. A treatment of type "2" gets sos_treatment_type_3, and any
 * other type or a failed lookup gets type_5. A yaoshan item of type "2" gets type_1, otherwise
 * type_2. "pianfang" always gets type_4 with no lookup, and any other kind leaves the background
 * untouched. Lookups query the database on the caller's thread.
 */
package com.telvenor.ic.util;

import android.widget.ImageView;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.R;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.YaoShan;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

public class ShowImgUtil {
    private static final String logTag = LogUtil.getTag(ShowImgUtil.class);

    private TelvenorApplication app = null;


    public ShowImgUtil() {
        app = TelvenorApplication.getInstance();
    }

    public final void setTypeBackground(final ImageView icon, final String type, String number) {
        
        if (type.equals("treatment") ) {  
            String tType = getTreatmentType(number);

            // A null type from a failed lookup falls through to the default drawable.
            if (tType != null && tType.equals("2")) {
                icon.setBackgroundResource(R.drawable.sos_treatment_type_3);

            } else {
                icon.setBackgroundResource(R.drawable.sos_treatment_type_5);

            }

        } else if (type.equals("yaoshan")) { 
            
            String tType = getYaoShanType(number);

            if ("2".equals(tType)) {
                icon.setBackgroundResource(R.drawable.sos_treatment_type_1);

            } else {
            	icon.setBackgroundResource(R.drawable.sos_treatment_type_2);

            }
        } else if (type.equals("pianfang")) {
            icon.setBackgroundResource(R.drawable.sos_treatment_type_4);
        }

    }

    /**
     * With no matching row, treatment is null and reading its type throws; the catch-all then
     * leaves null as the result.
     */
    private String getTreatmentType(String tID) {
        String type = null;

        try {
            QueryBuilder<Treatment, Integer> tQb = app.treatmentDao.queryBuilder();
            Where<Treatment, Integer> tWhere = tQb.where();
            tWhere.in("ZTREATMENTID", tID);
            Treatment treatment = tQb.queryForFirst();
            type = treatment.type;

        } catch (Exception e) {
        	e.getMessage();
        }
        return type;
    }

    /**
     * Follows the same pattern as getTreatmentType against the yaoshan table: a missing row or
     * query error yields null.
     */
    private String getYaoShanType(String ysID) {
        String ysType = null;
        try {
            QueryBuilder<YaoShan, Integer> ysQb = app.yaoShanDao.queryBuilder();
            Where<YaoShan, Integer> ysWhere = ysQb.where();
            ysWhere.in("ZYAOSHANID", ysID);
            YaoShan yaoshan = ysQb.queryForFirst();
            ysType = yaoshan.type;

        } catch (Exception e) {
        	e.getMessage();
        }
        return ysType;
    }

}
