package com.telvenor.ic.util;

/**
 * Holds only a log tag; the class declares no methods.
 */
public class TaskDetailUtil {
    
    private static final String logTag = LogUtil.getTag(TaskDetailUtil.class);

}
