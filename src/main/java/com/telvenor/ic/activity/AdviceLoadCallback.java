/*
 * Keeps the main screen's advice list in step with a remote list. onStart fills
 * activity.adviceList from the local table, onWork downloads a JSON array of advice when a network
 * is up, then stores and appends each item whose title is not yet in that list, and onFinish marks
 * the tip section shown, refreshes the adapter and expands group 1 when the list holds anything.
 * onWork walks the list that onStart loads, so that list must not be null when it runs.
 */
package com.telvenor.ic.activity;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.net.HttpAPIUtil;
import com.telvenor.ic.util.AsyncDataLoader;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.JacksonUtil;

import java.sql.SQLException;
import java.util.List;

final class AdviceLoadCallback implements AsyncDataLoader.Callback {
    private MainActivity activity;

    AdviceLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWork() {

        // Without a network nothing is fetched, and the advice parameter setup below is skipped
        // too.
        if (HttpUtil.isNetworkAvailable(activity.context)) {
            final String adviceUrl = "http://hi.appvendor.example/iC/AdviceInfos";
            String adviceJson = HttpAPIUtil
                    .getRequest(activity.context, adviceUrl);
            if (!TextUtils.isEmpty(adviceJson)) {
                List<AdviceInfo> adviceList = JacksonUtil.getInstance().readValue(adviceJson, new TypeReference<List<AdviceInfo>>() {
                });
                if (adviceList != null && adviceList.size() > 0) {
                    try {
                        // Titles are the duplicate key: each new item is also appended to
                        // activity.adviceList, so a second item with the same title in one
                        // download is skipped as well.
                        for (AdviceInfo advice : adviceList) {

                            boolean isInserted = false;
                            for (AdviceInfo oldAdvice : activity.adviceList) {
                                if (oldAdvice.title.equals(advice.title)) {
                                    isInserted = true;
                                    break;
                                }
                            }
                            if (!isInserted) {//插入Advice
                                // Creating the row before adding keeps the in-memory list to items
                                // the table accepted; an SQLException ends the loop, and items
                                // stored before it stay stored.
                                activity.app.adviceDao.create(advice);
                                activity.adviceList.add(advice);
                            }

                        }
                    } catch (SQLException e) {
                        e.getMessage();
                    }

                }
            }
            if (TextUtils.isEmpty(activity.settings.getAdviceParam())) {
                activity.initAdviceParam();
            }
        }
    }

    @Override
    public final void onStart() {
        activity.showTip = false;
        try {
            activity.adviceList = activity.app.adviceDao.queryForAll();
        } catch (SQLException e) {
            e.getMessage();
        }
    }

    @Override
    public final void onFinish() {
        if (activity.adviceList != null && activity.adviceList.size() > 0) {
            activity.showTip = true;
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.mainListView.expandGroup(1);
        }
    }

}
