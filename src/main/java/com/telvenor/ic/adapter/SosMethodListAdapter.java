/*
 * Lists the methods of one SosInfo, one row each with a name and a type icon. Count and items come
 * straight from its method array, so that array must be non-null. Each row's background is picked
 * by its place in the list, giving distinct first, middle and last rows.
 */
package com.telvenor.ic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.SosMethod;
import com.telvenor.ic.util.ShowImgUtil;

public class SosMethodListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private SosInfo sosInfo;

	public SosMethodListAdapter(Context context, SosInfo sosInfo) {
		inflater = LayoutInflater.from(context);
		this.sosInfo = sosInfo;
	}

	@Override
	public int getCount() {
		return sosInfo.method.length;
	}

	@Override
	public SosMethod getItem(int position) {
		return sosInfo.method[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MethodViewHolder holder = null;
		SosMethod method = sosInfo.method[position];
		int len = sosInfo.method.length;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_sos_method, null);
			holder = new MethodViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.methodtitle);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			convertView.setTag(holder);
		} else {
			holder = (MethodViewHolder) convertView.getTag();
		}
		
		// Position 0 is tested first, so a single-method list gets the first-row background; with
		// three methods, rows 0, 1 and 2 get first, middle and last.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.sosmethod_list_first_background);
		} else if ((len == (position + 1))) {
			convertView.setBackgroundResource(R.drawable.sosmethod_list_last_background);
		} else {
			convertView.setBackgroundResource(R.drawable.sos_treatment_background);
		}
		
		// The icon is chosen from the method's type and ID.
		new ShowImgUtil().setTypeBackground(holder.logo, method.type, method.ID);
		holder.title.setText(method.name);

		return convertView;
	}

	/**
	 * Caches a row's two views in its tag.
	 */
	final class MethodViewHolder {
		TextView title;
		ImageView logo;
	}

}
