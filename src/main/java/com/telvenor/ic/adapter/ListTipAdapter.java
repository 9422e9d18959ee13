/*
 * Supplies a list view with one row per treatment reminder, showing the scheduled time and the
 * treatment's method name. A ViewHolder stored as the row's tag keeps both TextViews, so
 * findViewById runs only when a row is first inflated.
 */
package com.telvenor.ic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.view.ViewHolder;

import java.util.List;

/**
 * 疗法提醒适配器
 *
 */
public class ListTipAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List<MyTreatment> treatments;

	public ListTipAdapter(Context context, List<MyTreatment> treatments) {
		inflater = LayoutInflater.from(context);
		System.gc();
		
		this.treatments = treatments;
	}

	@Override
	public int getCount() {
		return treatments.size();
	}

	@Override
	public Object getItem(int position) {
		return treatments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in the tag; only a new row is inflated and has
		// its views looked up.
		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.tiplayout, null);
			holder = new ViewHolder();

			holder.tipTime = (TextView) convertView.findViewById(R.id.tipid);
			holder.tipContent = (TextView) convertView.findViewById(R.id.tipcontent);
			convertView.setTag(holder);
		}
		
		// Each call reads the item at this position again, and its treatment must be non-null for
		// methodName to be read.
		holder.tipTime.setText(treatments.get(position).doTime);
		holder.tipContent.setText(treatments.get(position).treatment.methodName);

		return convertView;
	}

}
