/*
 * Loads the "ic.plist" asset into an NSDictionary with the dd-plist parser and answers key lookups
 * from it. getInstance builds an instance on its first call and returns that same one afterwards.
 * The public constructor makes further copies, each of which reads the asset again.
 */
package com.telvenor.ic.util;

import android.content.Context;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;

public class PreferenceListUtil {

    private static PreferenceListUtil instance = null;
    private static final String logTag = LogUtil.getTag(PreferenceListUtil.class);

    static public PreferenceListUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceListUtil(context);
        }
        return instance;
    }

    private NSDictionary plist;

    public PreferenceListUtil(Context context) {
        InputStream fin = null;
        try {
            fin = context.getAssets().open("ic.plist");
            // The root must be a dictionary; any exception while opening, parsing or casting is
            // caught, and plist stays null.
            plist = (NSDictionary) PropertyListParser.parse(fin);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // The stream is closed whether or not parsing succeeded.
            try {
                if (fin != null){
                    fin.close();
                }
                
            } catch (IOException ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * objectForKey gives null for a key the dictionary lacks.
     */
    public final NSObject getObject(String key) {
        return plist.objectForKey(key);
    }

}
