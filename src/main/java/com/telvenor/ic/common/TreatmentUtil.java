package com.telvenor.ic.common;

import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTreatment;

/**
 * 方法工具类
 *
 */
public class TreatmentUtil {

	/**
	 * 检测是否在指定日期有记录
	 *
	 * @param myTreatment 疗法实体类
	 * @param todate 日期
	 * @return 是否
	 */
	public static boolean hasRecordOn(MyTreatment myTreatment, String todate) {
		if (null == myTreatment) {
			return false;
		}

		// Matches by exact string, so todate must use the same format as dotimeStr.
		for (MyRecord myRecord : myTreatment.myRecords) {
			if (myRecord.dotimeStr.equals(todate)) {
				return true;
			}
		}

		return false;
	}

}
