/*
 * Holds fixed lookup text, filled once in the static initializer. reasonsByLevel maps a level key
 * (轻 or 重) to a map from one of five single-character category keys to a reason. advices maps the
 * same five keys to advice text. shortInterval and longInterval are mutable statics that start at
 * 20 and 60.
 */
package com.telvenor.ic;

import java.util.HashMap;
import java.util.Map;

public class PreferenceList {
	public static int shortInterval = 20;
	public static int longInterval = 60;
	public static final Map<String, Map<String, String>> reasonsByLevel = new HashMap<String, Map<String, String>>();

	public static final Map<String, String> advices = new HashMap<String, String>();

	static {
		Map<String, String> light = new HashMap<String, String>();
		light.put("寒", "颈部受凉，寒气凝滞");
		light.put("火", "劳累上火，虚火上炎");
		light.put("交", "寒热交杂，既受凉又上火");
		light.put("湿", "湿气阻滞，气血不畅");
		light.put("虚", "气血不足，颈部肌力偏弱");
		Map<String, String> heavy = new HashMap<String, String>();
		heavy.put("寒", "寒气凝滞已久，颈部经络不通");
		heavy.put("火", "火气郁结已久，颈部筋肉紧张");
		heavy.put("交", "寒热交杂已久，颈部经络不通");
		heavy.put("湿", "湿气郁积已久，颈部沉重僵硬");
		heavy.put("虚", "气血亏虚已久，颈部难以支撑");
		// A reason is looked up in two steps, level first and then category; an unknown key at
		// either step gives null from HashMap.get.
		reasonsByLevel.put("轻", light);
		reasonsByLevel.put("重", heavy);
		advices.put("寒", "注意颈部保暖，少吹空调，可以多做热敷。");
		advices.put("火", "少熬夜，饮食清淡，多喝水。");
		advices.put("交", "既要注意保暖，也要少熬夜、饮食清淡。");
		advices.put("湿", "少久坐，多活动肩颈，居处保持干爽。");
		advices.put("虚", "循序渐进地锻炼颈部肌肉，注意休息和营养。");
	}
}
