package com.telvenor.ic.bean;

/**
 * 闹钟时间实体类
 *
 */
public class AlarmTime {
	
	/**
	 * No range check; hour and minute hold whatever the setters are given.
	 */
	private int hour;
	
	private int minute;

	/**
	 * 获取小时
	 * @return hour
	 */
	public int getHour() {
		return hour;
	}

	/**
	 * 设置小时
	 * @param hour hour
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}

	/**
	 * 获取分钟
	 * @return minute
	 */
	public int getMinute() {
		return minute;
	}

	/**
	 * 设置分钟
	 * @param minute minute
	 */
	public void setMinute(int minute) {
		this.minute = minute;
	}
}
