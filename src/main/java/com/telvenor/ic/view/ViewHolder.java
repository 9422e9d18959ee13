/*
 * Keeps one reminder row's time and text views so an adapter can reuse them without looking them
 * up again.
 */
package com.telvenor.ic.view;

import android.widget.TextView;

/**
 * 疗法提醒列表行的控件（ListTipAdapter）
 */
public class ViewHolder {
	public TextView tipTime;
	public TextView tipContent;
}
