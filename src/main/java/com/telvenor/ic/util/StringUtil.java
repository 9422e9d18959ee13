/*
 * Joins strings into JSON-array-style text by quoting each and separating them with commas: a, b
 * becomes ["a","b"] and an empty list becomes []. Element text is copied without escaping.
 */
package com.telvenor.ic.util;

import java.util.List;

public class StringUtil {

    public static String toJsonArray(List<String> stringList) {
        String[] originalData = new String[stringList.size()];
        for(int i=0; i<stringList.size(); i++){
            originalData[i] = stringList.get(i);
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < originalData.length; i++) {
            if (i == originalData.length - 1) {
                sb.append("\"" + originalData[i] + "\"");
            } else {
                sb.append("\"" + originalData[i] + "\",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
