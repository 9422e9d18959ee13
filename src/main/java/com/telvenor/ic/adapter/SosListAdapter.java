/*
 * Supplies a list view with one row per SosInfo, showing its name. getItem returns the SosInfo
 * itself, and positions serve as item IDs.
 */
package com.telvenor.ic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.json.SosInfo;

import java.util.List;

public class SosListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SosInfo> sosInfos;

	
	public SosListAdapter(Context context,List<SosInfo> sosInfos){
		inflater = LayoutInflater.from(context);
		this.sosInfos = sosInfos;
	}

	@Override
	public int getCount() {
		
		return sosInfos.size();
	}

	@Override
	public SosInfo getItem(int position) {
		
		return sosInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_sos, null);
			title = (TextView)convertView.findViewById(R.id.sostitle);
			// The tag holds the title TextView itself, not a holder, so the recycled branch casts
			// the tag straight back to TextView.
			convertView.setTag(title);
		}else{
			title = (TextView)convertView.getTag();
		}
		
		// Rows are rebound on every call, so a recycled view shows the name at its new position.
		title.setText(sosInfos.get(position).name);
		
		return convertView;
	}

	
	
	
}
