package com.telvenor.ic;

import java.util.Map;

public class PreferenceList {
	/**
	 * Plain static ints, so any class can change them for the whole process.
	 */
	public static int shortInterval = 20;
	public static int longInterval = 60;
	public static final Map<String, Map<String, String>> settingsMap = null;

	public static final Map<String, String> settingsDefaults = null;
}
