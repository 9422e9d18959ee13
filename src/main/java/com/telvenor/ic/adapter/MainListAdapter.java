/*
 * Shows MainActivity's fields as an expandable list: group 0 is the plan, and group 1 is the tip
 * followed by the advice. Every call reads the activity's fields live, so the activity must call
 * notifyDataSetChanged after replacing them. getChild moves group 1 positions past the tip when
 * there is one, and getChildView chooses its layout by the item's type. getHeaderState tells
 * PinnedHeaderListView whether the pinned header is hidden, shown or pushed up.
 */
package com.telvenor.ic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.activity.MainActivity;
import com.telvenor.ic.common.TreatmentUtil;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.view.PinnedHeaderListView;

/**
 * 首页列表：组0为今日方法，组1为今日贴士和推荐
 */
public class MainListAdapter extends BaseExpandableListAdapter implements PinnedHeaderListView.PinnedHeaderListViewAdapter {
	private MainActivity activity;
	private LayoutInflater inflater;

	public MainListAdapter(MainActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	private boolean hasTip() {
		return !TextUtils.isEmpty(activity.tipText);
	}

	@Override
	public int getGroupCount() {
		// When showTip is false, group 1 is not counted even if a tip or advice is present.
		return activity.showTip ? 2 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return activity.myTreatments.size();
		}
		// A tip plus 3 advice items gives 4 children; with no tip, just 3.
		return (hasTip() ? 1 : 0) + activity.adviceList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == 0) {
			return activity.myTreatments.get(childPosition);
		}
		if (hasTip()) {
			if (childPosition == 0) {
				return activity.tipText;
			}
			// Moves past the tip, so child 1 becomes adviceList index 0.
			childPosition--;
		}
		return activity.adviceList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_main, parent, false);
		}
		configureHeader(convertView, groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_main, parent, false);
		}
		TextView timeText = (TextView) convertView.findViewById(R.id.text_time);
		TextView nameText = (TextView) convertView.findViewById(R.id.text_name);
		TextView doneText = (TextView) convertView.findViewById(R.id.text_done);
		Object item = getChild(groupPosition, childPosition);
		// Reset before binding because rows are recycled; without it, a done marker could stay on
		// another row.
		doneText.setVisibility(View.GONE);
		if (item instanceof MyTreatment) {
			MyTreatment myTreatment = (MyTreatment) item;
			timeText.setText(myTreatment.doTime);
			nameText.setText(myTreatment.treatment.methodName);
			// 今天已完成的方法标记为已完成
			if (TreatmentUtil.hasRecordOn(myTreatment, activity.app.getCurrentDateStr())) {
				doneText.setVisibility(View.VISIBLE);
			}
		} else if (item instanceof AdviceInfo) {
			timeText.setText(R.string.main_advice);
			nameText.setText(((AdviceInfo) item).title);
		} else {
			timeText.setText(R.string.main_tip);
			nameText.setText((String) item);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// A negative group means no row is under the header.
		if (groupPosition < 0) {
			return PINNED_HEADER_GONE;
		}
		// On a group's last child, the header is pushed up by the next group; with 3 children that
		// is child 2. For a group with no children, its own row (-1) also matches here.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		// childPosition -1 is the group row itself; a collapsed group shows no pinned header.
		if (childPosition == -1 && !activity.mainListView.isGroupExpanded(groupPosition)) {
			return PINNED_HEADER_GONE;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configureHeader(View header, int groupPosition) {
		((TextView) header.findViewById(R.id.text_group)).setText(groupPosition == 0 ? R.string.main_group_treatment
				: R.string.main_group_tip);
	}
}
