/*
 * Tests the SOS screens: the list of situations read from sosInfoDao, each situation's list of
 * methods, and the screen that each method type opens when tapped. tapMethod finds the first
 * situation with a method of the requested type, builds SosMethodListActivity for it, taps that
 * row and returns the Intent it started. It also stores the tapped method and its row view in
 * fields, which assertPage and the icon check read afterwards, so it must run first in each test.
 * assertPage reads the local HTML file named by the Intent and checks that each given field value
 * appears in it.
 */
package com.telvenor.ic.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.activity.SosActivity;
import com.telvenor.ic.activity.SosMethodListActivity;
import com.telvenor.ic.activity.TreatmentActivity;
import com.telvenor.ic.activity.WebViewActivity;
import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.SosMethod;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.YaoShan;
import com.telvenor.ic.model.MyTrouble;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** SOS: the situations, their methods, and what each method type opens. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    /**
     * The application's DAOs hold the bundled data that the screens display, so the tests read
     * their expected values from the same source.
     */
    private final TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by tapMethod. assertPage compares its name with the Intent title, and the recipe tests
     * use its ID to look up the matching row.
     */
    private SosMethod method;
    /**
     * The row view tapMethod built and clicked, kept so a test can inspect its icon afterwards.
     */
    private View methodRow;

    @Test
    public void listShowsEverySituationAndATapOpensItsMethods() throws Exception {
        List<SosInfo> infos = app.sosInfoDao.queryForAll();
        // At least two situations are needed so that tapping the last row is distinguishable from
        // tapping the first.
        assertTrue(infos.size() > 1);
        SosActivity activity = Robolectric.setupActivity(SosActivity.class);
        ListView list = activity.findViewById(R.id.soslist);
        // The adapter has one more row than there are situations: position 0 is an extra row, so
        // situation i sits at position i + 1.
        assertEquals(infos.size() + 1, list.getAdapter().getCount());
        for (int i = 0; i < infos.size(); i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(infos.get(i).name, ((TextView) row.findViewById(R.id.sostitle)).getText().toString());
        }
        // The last situation's row position equals the situation count. For example, with 5
        // situations position 5 is tapped and it must map to infos.get(4).
        int last = infos.size();
        // The click passes a null view, so the list's item listener must work from the position
        // alone.
        list.performItemClick(null, last, last);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SosMethodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(infos.get(last - 1).name, ((SosInfo) next.getSerializableExtra("sos")).name);
    }

    @Test
    public void treatmentMethodOpensTreatmentInSosMode() throws Exception {
        Intent next = tapMethod("treatment");
        assertEquals(TreatmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(method.ID, next.getStringExtra("treatmentID"));
        assertTrue(next.getBooleanExtra("sosMethod", false));
        // The screen opens without its footer (the main screen has the user tested first).
        MyTrouble trouble = new MyTrouble();
        // A trouble with recorded tags is stored, so the hidden footer in SOS mode cannot be
        // explained by missing test data.
        trouble.lasttags = "[103]";
        app.myTroubleDao.create(trouble);
        // The treatment screen is built with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TreatmentActivity screen = Robolectric.buildActivity(TreatmentActivity.class, next).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_footer).getVisibility());
    }

    @Test
    public void sosTreatmentOpensWithItsStepsAndNoTagsBeforeAnyTest() throws Exception {
        Intent next = tapMethod("treatment");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No trouble is stored in this test, so the screen opens as it would before the user has
        // taken any test.
        TreatmentActivity screen = Robolectric.buildActivity(TreatmentActivity.class, next).setup().get();
        Treatment treatment = app.treatmentDao.queryBuilder().where().eq("ZTREATMENTID", method.ID).queryForFirst();
        // One pager page is expected for each step of the treatment whose ID the tapped method
        // carries.
        assertEquals(treatment.steps.size(), ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        // A null lookup means the tag list view is not present in the screen at all.
        assertNull(screen.findViewById(R.id.list_tag));
    }

    @Test
    public void yaoshanMethodOpensItsRecipePage() throws Exception {
        Intent next = tapMethod("yaoshan");
        YaoShan row = app.yaoShanDao.queryBuilder().where().eq("ZYAOSHANID", method.ID).queryForFirst();
        assertPage(next, row.name, row.yaoShanId, row.shicai, row.method, row.effect, row.contime, row.ref);
        // WebViewActivity loads the local page as it is (no reachability check for file links).
        String url = next.getStringExtra("url");
        // The WebViewTest helpers open the page and poll the view; the URL it last loaded must be
        // the file URL itself.
        assertEquals(url, WebViewTest.waitForLoad(WebViewTest.webOf(WebViewTest.open(url)), url));
    }

    @Test
    public void pianfangMethodOpensItsRecipePageAndShowsItsIcon() throws Exception {
        Intent next = tapMethod("pianfang");
        PianFang row = app.pianFangDao.queryBuilder().where().eq("ZPFID", method.ID).queryForFirst();
        assertPage(next, row.pfname, row.pfid, row.zhuliao, row.zuofa, row.gongxiao);
        ImageView logo = methodRow.findViewById(R.id.logo);
        // For a pianfang method, the row's logo background is expected to be created from
        // sos_treatment_type_4.
        assertEquals(R.drawable.sos_treatment_type_4, shadowOf(logo.getBackground()).getCreatedFromResId());
    }

    /** Opens the methods of the first situation that has one of this type and taps it. */
    private Intent tapMethod(String type) throws Exception {
        for (SosInfo info : app.sosInfoDao.queryForAll()) {
            // The index i is kept because the method's row in the list sits at position i + 1,
            // after the extra first row.
            for (int i = 0; i < info.method.length; i++) {
                if (type.equals(info.method[i].type)) {
                    method = info.method[i];
                    Intent intent = new Intent(app, SosMethodListActivity.class).putExtra("sos", info);
                    SosMethodListActivity activity = Robolectric.buildActivity(SosMethodListActivity.class, intent).setup().get();
                    ListView list = activity.findViewById(R.id.soslist);
                    // The row view is built directly from the adapter, and the same view is passed
                    // to the click so the listener receives a real row.
                    methodRow = list.getAdapter().getView(i + 1, null, list);
                    assertEquals(method.name, ((TextView) methodRow.findViewById(R.id.methodtitle)).getText().toString());
                    list.performItemClick(methodRow, i + 1, i + 1);
                    return shadowOf(activity).getNextStartedActivity();
                }
            }
        }
        // fail throws an exception, so the return below only satisfies the compiler.
        fail("no SOS method of type " + type);
        return null;
    }

    private void assertPage(Intent next, String... fields) throws Exception {
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(method.name, next.getStringExtra("title"));
        String html = new String(Files.readAllBytes(new File(next.getStringExtra("url").substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        for (String field : fields) {
            // The field value is used as the failure message, so a failure names the missing
            // value.
            assertTrue(field, html.contains(field));
        }
        // The page must not contain the text "@:" anywhere.
        assertFalse(html.contains("@:"));
    }
}
