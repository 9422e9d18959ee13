/*
 * Lists the methods of the SosInfo passed as the "sos" extra, with its explanation as a header row
 * that cannot be clicked. A "treatment" method opens TreatmentActivity with the sosMethod flag
 * set. A "yaoshan" or "pianfang" method is looked up by ID in its table and rendered to HTML by
 * WriteHtml. That HTML is written to a file in the cache directory and opened in WebViewActivity
 * through a file URL.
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
import com.telvenor.ic.adapter.SosMethodListAdapter;
import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.SosMethod;
import com.telvenor.ic.json.YaoShan;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.util.WriteHtml;

import java.io.File;
import java.io.FileOutputStream;

public class SosMethodListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String logTag = LogUtil.getTag(SosMethodListActivity.class);

    /**
     * Read from the intent in onCreate; onItemClick indexes its method array.
     */
    private SosInfo sosInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.b.c(this);
        setContentView(R.layout.activity_sos);
        // The right-hand title button is hidden here; the left one finishes the screen in onClick.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        sosInfo = (SosInfo) getIntent().getSerializableExtra("sos");
        ((TextView) findViewById(R.id.text_title)).setText(sosInfo.name);
        ListView methodListView = (ListView) findViewById(R.id.soslist);
        TextView explainView = (TextView) getLayoutInflater().inflate(R.layout.head_sos_method, null);
        explainView.setText(sosInfo.explain);
        // As in SosActivity, the header counts as position 0 in onItemClick.
        methodListView.addHeaderView(explainView, null, false);
        methodListView.setAdapter(new SosMethodListAdapter(this, sosInfo));
        methodListView.setOnItemClickListener(this);
        // Removes the dividers between rows.
        methodListView.setDivider(null);
        methodListView.setDividerHeight(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        // Subtracting one skips the header, so position 1 maps to method[0].
        SosMethod method = sosInfo.method[position - 1];
        if ("treatment".equals(method.type)) {
            Intent intent = new Intent(this, TreatmentActivity.class);
            intent.putExtra("treatmentID", method.ID);
            // The extra tells TreatmentActivity the method came from an SOS list.
            intent.putExtra("sosMethod", true);
            startActivity(intent);
            return;
        }
        // A recipe is rendered from its row into a local page, which WebViewActivity opens.
        try {
            String html = null;
            WriteHtml writeHtml = new WriteHtml(this);
            // Any other type leaves html null, so the tap opens nothing.
            if ("yaoshan".equals(method.type)) {
                YaoShan yaoShan = app.yaoShanDao.queryBuilder().where().eq("ZYAOSHANID", method.ID).queryForFirst();
                html = writeHtml.getYaoShanHtml(yaoShan);
            } else if ("pianfang".equals(method.type)) {
                PianFang pianFang = app.pianFangDao.queryBuilder().where().eq("ZPFID", method.ID).queryForFirst();
                html = writeHtml.getPianFangHtml(pianFang);
            }
            if (html != null) {
                // The file name is fixed, so each rendered recipe overwrites the previous one
                // before WebViewActivity loads it.
                File page = new File(getCacheDir(), "sos_method.html");
                FileOutputStream out = new FileOutputStream(page);
                // Written as UTF-8 bytes.
                out.write(html.getBytes("UTF-8"));
                out.close();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "file://" + page.getPath());
                intent.putExtra("title", method.name);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
