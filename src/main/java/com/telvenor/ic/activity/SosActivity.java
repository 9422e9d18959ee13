/*
 * Lists every stored SosInfo record below a fixed header and opens SosMethodListActivity for the
 * tapped record. onCreate loads the records once into sosInfos. Both the adapter and onItemClick
 * read that list, so list positions match its indices apart from the header offset.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.adapter.SosListAdapter;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SosActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String logTag = LogUtil.getTag(SosActivity.class);

    private ListView sosListView = null;
    private List<SosInfo> sosInfos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.b.c(this);
        setContentView(R.layout.activity_sos);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.sosString);
        sosListView = (ListView) findViewById(R.id.soslist);
        sosInfos = new ArrayList<SosInfo>();
        // If the DAO is missing or the query throws, sosInfos stays the empty list created above
        // and only the header shows.
        try {
            if (app.sosInfoDao != null) {
                sosInfos = app.sosInfoDao.queryForAll();
            }

        } catch (Exception e) {
            e.getMessage();
        }
        SosListAdapter sosListAdapter = new SosListAdapter(this, sosInfos);
        View headerView = getLayoutInflater().inflate(R.layout.head_sos, null);
        // Passing false makes the header unselectable; it still occupies list position 0.
        sosListView.addHeaderView(headerView, null, false);
        sosListView.setAdapter(sosListAdapter);
        sosListView.setOnItemClickListener(this);
        sosListView.setDivider(null);
        sosListView.setDividerHeight(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: {
                finish();
                System.gc();
                System.runFinalization();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the header at position 0 are ignored.
        if (position != 0) {
            // Rows sit one below their index because of the header: position 3 reads sosInfos
            // index 2.
            SosInfo sosInfo = sosInfos.get(position - 1);
            Intent intent = new Intent(this, SosMethodListActivity.class);
            // The chosen record is passed to the next activity as the "sos" extra.
            intent.putExtra("sos", sosInfo);
            startActivity(intent);
        }
    }
}
