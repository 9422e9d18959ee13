/*
 * Converts between Date and compact "yyyyMMdd" strings. parseDate returns null for text that does
 * not parse, so callers must check for it. getTommorowDate formats the day after now, and
 * Calendar.add rolls the month and year over at their ends.
 */
package com.telvenor.ic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 将String解析为date
 * 
 */
public class DateUtil {

    /**
     * A ParseException is caught and only read, which leaves date null.
     */
    public static Date parseDate(String dateString) {
            Date date = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.toString();
            }
        return date;
    }
    
    private static final String logTag = LogUtil.getTag(DateUtil.class);
    
    public static String getTommorowDate() {
        Date date = new Date();//取时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
        Date nextDate = calendar.getTime();   //这个时间就是日期往后推一天的结果 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return formatter.format(nextDate);
    }
}
