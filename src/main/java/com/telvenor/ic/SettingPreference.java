/*
 * Wraps the private SharedPreferences file TelvenorConfig for the whole process. getInstance
 * builds one object on the first call and returns it afterwards, so a Context passed on a later
 * call is ignored. Every setter writes through one shared Editor and commits synchronously. The
 * getters fall back to true for the alert flag and to an empty string for the two text keys.
 */
package com.telvenor.ic;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreference {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static SettingPreference instance = null;

	private SettingPreference(Context context) {
		preferences = context.getSharedPreferences("TelvenorConfig",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static SettingPreference getInstance(Context context) {
		if (instance == null) {
			instance = new SettingPreference(context);
		}
		return instance;
	}
	/**
	 * 提醒设置
	 */
	public boolean getAlertCheck(){
		return preferences.getBoolean("checkalert", true);
	}
	public final String saveTipForToday(String date, String text) {
        // No separator is added: date 0314 and text abc are stored as 0314abc, and that combined
        // string is also returned.
        String tip = date+text;
        editor.putString("tipfortoday", tip);
        editor.commit();
        return tip;
    }
    public String getTipForToday(){
        return preferences.getString("tipfortoday", "");
    }

	public void setAlertCheck(boolean check) {
		editor.putBoolean("checkalert", check);
		editor.commit();
	}
    public void setAdviceParam(String param){
        editor.putString("adviceparam", param);
        editor.commit();
    }
    public String getAdviceParam(){
        return preferences.getString("adviceparam", "");
    }
}
