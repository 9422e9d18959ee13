/*
 * Sets a ListView's height so every row shows at once, by measuring each adapter view
 * unconstrained and summing the heights. The layout height also adds the dividers between rows,
 * but the returned value leaves them out: 3 rows of 50 with divider 2 set 154 and return 150.
 */
package com.telvenor.ic.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
	
	private static final String logTag = LogUtil.getTag(ListViewUtil.class);
	public static int calculateListViewHeight(ListView list) {
		ListAdapter adapterTemp = list.getAdapter();
		int listviewHeight = 0;
		if (adapterTemp != null) {
			for (int i = 0; i < adapterTemp.getCount(); i++) {
				// A null convertView inflates a fresh view for each row.
				View listItem = adapterTemp.getView(i, null, list);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				listviewHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
		    params.height = listviewHeight + (list.getDividerHeight() * (adapterTemp.getCount() - 1));
			list.setLayoutParams(params);
			
		}
		return listviewHeight;
	}

}
