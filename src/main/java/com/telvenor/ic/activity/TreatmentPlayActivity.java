/*
 * Plays a stored treatment's steps one page at a time. onCreate looks up the treatment by the
 * treatmentID extra, sorts a copy of its steps by order, builds one image URL per step for
 * StepPagerAdapter and shows step 0; later steps are shown as pages are selected. Without the
 * sosMethod extra, each shown step starts a PlayCountdownTimer that writes the remaining time into
 * timeText through the activity's shared counters. When it runs out, the timer pages forward, or
 * after the last page returns RESULT_OK and finishes. With sosMethod set there is no timer, and a
 * row of dot indicators tracks the page instead.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.LocalStorage;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.view.GifView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreatmentPlayActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = LogUtil.getTag(TreatmentPlayActivity.class);


    private Treatment treatment = null;
    private TextView titleText = null;
    private TextView detailText = null;
    private TextView timeText = null;
    private ViewGroup indicatorGroup = null;
    private ImageView indicatorView;
    private ImageView[] indicatorViews;
    private String treatmentId = null;
    private ViewPager viewPager = null;
    private Animation inAnimation, inShadowAnimation;
    boolean fromNotification = false;
    private boolean sosMethod = false;
    /**
     * Loaded only when sosMethod is false, the only mode in which showStep starts a timer that
     * reads them.
     */
    String timeRepeatFormat, timeLastFormat, timeSingleFenMiaoFormat, timeSingleFenFormat, timeSingleMiaoFormat;
    private String titleFormat;
    ArrayList<String> imageUrls = new ArrayList<String>();
    private List<Step> steps;
    private PlayCountdownTimer timer;


    /**
     * Countdown state shared with PlayCountdownTimer: its constructor sets these, and onTick reads
     * and decrements them. A stepSeconds of 0 selects the single-countdown text; above 0, each
     * repeat lasts stepSeconds and repeatsLeft counts the repeats still to come.
     */
    private int stepSeconds = 0, repeatsLeft = 1, secondsLeft = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.b.c(this);
        setContentView(R.layout.activity_treatmentplay);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        sosMethod = getIntent().getBooleanExtra("sosMethod", false);

        titleText = (TextView) findViewById(R.id.text_title);
        detailText = (TextView) findViewById(R.id.text_detail);
        timeText = (TextView) findViewById(R.id.text_time);
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        inShadowAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_shadow);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        titleFormat = getString(R.string.stepplay_title);
        // The sos layout hides the time text and shows the image group that holds the indicator
        // row.
        if (sosMethod) {
            RelativeLayout imageGroup = (RelativeLayout) findViewById(R.id.imagegroup);
            indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
            timeText.setVisibility(View.INVISIBLE);
            imageGroup.setVisibility(View.VISIBLE);
        } else {
            timeRepeatFormat = getString(R.string.stepplay_timecountrepeat);
            timeLastFormat = getString(R.string.stepplay_timecountlast);
            timeSingleFenMiaoFormat = getString(R.string.stepplay_timecountsinglefenmiao);
            timeSingleFenFormat = getString(R.string.stepplay_timecountsinglefen);
            timeSingleMiaoFormat = getString(R.string.stepplay_timecountsinglemiao);
        }



        treatmentId = getIntent().getStringExtra("treatmentID");
        fromNotification = getIntent().getBooleanExtra("notification", false);
        try {
            QueryBuilder<Treatment, Integer> queryBuilder = app.treatmentDao.queryBuilder();
            // Takes the first row whose ZTREATMENTID matches; with no row or no steps, the pager
            // gets no adapter and no step is shown.
            queryBuilder.where().eq("ZTREATMENTID", treatmentId);
            treatment = queryBuilder.queryForFirst();
            if (treatment != null && treatment.steps != null) {
                titleText.setText(String.format(titleFormat, 1, treatment.steps.size()));

                // Sorting a copy leaves treatment.steps in its stored order; e.g. orders 3, 1, 2
                // become 1, 2, 3, and page i then shows steps.get(i).
                steps = new ArrayList<Step>(treatment.steps);
                Collections.sort(steps, new Comparator<Step>() {
                    @Override
                    public int compare(Step step1, Step step2) {
                        return step1.order - step2.order;
                    }
                });

                if (sosMethod) {
                    // One 12 by 12 dot per step with a 10 pixel left margin; the first starts
                    // focused to match page 0.
                    indicatorViews = new ImageView[steps.size()];
                    for (int i = 0; i < steps.size(); i++) {
                        indicatorView = new ImageView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
                        layoutParams.setMargins(10, 0, 0, 0);
                        indicatorView.setLayoutParams(layoutParams);
                        indicatorViews[i] = indicatorView;
                        if (i == 0) {
                            indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
                        } else {
                            indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
                        }
                        indicatorGroup.addView(indicatorViews[i]);
                    }
                }

                // Each step yields exactly one URL: the xuewei pattern with a _4.gif suffix when
                // xuewei is set, else the meridian pattern with .gif, else the img value appended
                // to a fixed path. None of these is empty, so imageUrls stays index-aligned with
                // steps, which showStep relies on when it is given a pager position.
                for (Step step : steps) {
                    String stepImg = null;
                    if (!TextUtils.isEmpty(step.xuewei)) {
                        stepImg = String.format("http://img.appvendor.example/data/xuewei/%s_4.gif", step.xuewei);
                    } else if (!TextUtils.isEmpty(step.meridian)) {
                        stepImg = String.format("http://img.appvendor.example/data/xuewei/%s.gif", step.meridian);
                    } else {
                        stepImg = "http://img.appvendor.example/data/jiankangrenwu/" + step.img;
                    }
                    if (!TextUtils.isEmpty(stepImg)) {
                        imageUrls.add(stepImg);
                    }
                }

                viewPager.setAdapter(new StepPagerAdapter());
                showStep(0);

            }
        } catch (SQLException e) {
            e.getMessage();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Nulling viewPager tells a pending PlayCountdownTimer.onFinish to stop instead of
            // paging on.
            case R.id.btn_left:
                if (viewPager != null) {
                    viewPager = null;
                }
                if (fromNotification) {
                    startActivity(new Intent(TreatmentPlayActivity.this, MainActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showStep(position);
        if (sosMethod) {
            // In sos mode the selected dot gets the focused drawable and every other dot the plain
            // one.
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows a page's text and a title formatted with index + 1 and the step total. In timed mode
     * it cancels the running timer before starting a new one, so only one countdown writes
     * timeText at a time.
     */
    private void showStep(int index) {
        Step step = steps.get(index);
        detailText.setText(step.content);
        detailText.startAnimation(inAnimation);
        titleText.setText(String.format(titleFormat, index + 1, treatment.steps.size()));
        if (!sosMethod) {
            if (timer != null) {
                timer.cancel();
            }
            // A times value of 0 means one countdown of duration seconds; any other value splits
            // duration into that many repeats.
            if (step.times == 0) {
                timer = new PlayCountdownTimer(0, step.duration);
            } else {
                timer = new PlayCountdownTimer(step.times, step.duration);
            }
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, and the page advance in onFinish, once the screen is
        // going away.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private final class PlayCountdownTimer extends CountDownTimer {
        private TreatmentPlayActivity activity;

        public PlayCountdownTimer(int times, int duration) {
            // Runs duration + 1 seconds with one tick per second; e.g. a duration of 10 gives
            // 11000 ms in all.
            super((duration + 1) * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
            activity = TreatmentPlayActivity.this;

            // Single mode: e.g. a duration of 90 shows timeSingleFenMiaoFormat with 1 and 30 at
            // once, and 120 shows timeSingleFenFormat with 2. A duration of 60 or less leaves the
            // text unchanged until the first tick.
            if (times == 0) {
                activity.stepSeconds = 0;
                activity.secondsLeft = duration;
                if (activity.secondsLeft > 60) {
                    int minuteCount = activity.secondsLeft / 60;
                    int secondCount = activity.secondsLeft % 60;
                    if (secondCount == 0) {
                        activity.timeText.setText(String.format(activity.timeSingleFenFormat, minuteCount));
                    } else {
                        activity.timeText.setText(String.format(activity.timeSingleFenMiaoFormat, minuteCount, secondCount));
                    }
                }
            } else {
                // Repeat mode uses integer division: times 3 and duration 30 give stepSeconds 10,
                // secondsLeft 10 and repeatsLeft 2. If duration is less than times, stepSeconds is
                // 0 and onTick falls back to the single-countdown text.
                activity.repeatsLeft = times - 1;
                activity.stepSeconds = duration / times;
                activity.secondsLeft = activity.stepSeconds;
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Shows the current value, then counts down. With stepSeconds 10 and repeatsLeft 2,
            // ticks show repeat text (2, 10) down to (2, 1). secondsLeft then hits 0, so
            // repeatsLeft becomes 1 and secondsLeft resets to 10. After the second round
            // repeatsLeft is 0, and timeLastFormat shows 10 down to 1.
            if (activity.stepSeconds > 0) {
                if (activity.repeatsLeft == 0) {
                    activity.timeText.setText(String.format(activity.timeLastFormat, activity.secondsLeft));
                } else {
                    activity.timeText.setText(String.format(activity.timeRepeatFormat, activity.repeatsLeft, activity.secondsLeft));
                }
            } else {
                // Above 60 the count splits into minuteCount and secondCount, e.g. 75 gives 1 and
                // 15; 60 and below use timeSingleMiaoFormat with the raw count.
                if (activity.secondsLeft > 60) {
                    int minuteCount = activity.secondsLeft / 60;
                    int secondCount = activity.secondsLeft % 60;
                    if (secondCount == 0) {
                        activity.timeText.setText(String.format(activity.timeSingleFenFormat, minuteCount));
                    } else {
                        activity.timeText.setText(String.format(activity.timeSingleFenMiaoFormat, minuteCount, secondCount));
                    }
                } else {
                    activity.timeText.setText(String.format(activity.timeSingleMiaoFormat, activity.secondsLeft));
                }
            }
            activity.secondsLeft--;
            if (activity.secondsLeft <= 0 && activity.repeatsLeft > 0) {
                activity.repeatsLeft--;
                activity.secondsLeft = activity.stepSeconds;
            }
        }

        @Override
        public final void onFinish() {
            activity.timeText.setText(R.string.finish);
            // The back button has already finished the screen.
            if (activity.viewPager == null) {
                return;
            }
            // Moving to the next page triggers onPageSelected, which calls showStep and starts
            // that step's timer; this chains every step after the first.
            int currentStepIndex = activity.viewPager.getCurrentItem() + 1;
            if (currentStepIndex < activity.viewPager.getAdapter().getCount()) {
                activity.viewPager.setCurrentItem(currentStepIndex, true);
            } else {
                // After the last page the screen returns RESULT_OK, clearing viewPager just as the
                // back button does.
                if (activity.viewPager != null) {
                    activity.viewPager = null;
                }
                activity.setResult(RESULT_OK);
                if (activity.fromNotification) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
            }
        }
    }

    private final class StepPagerAdapter extends PagerAdapter {

        private TreatmentPlayActivity activity;

        StepPagerAdapter() {
            activity = TreatmentPlayActivity.this;
        }

        @Override
        public final int getCount() {
            return activity.imageUrls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = activity.imageUrls.get(position);
            View itemView = null;
            // Only these six exact suffixes load an image; e.g. a URL ending in "Png" or "jpeg"
            // gets the nonetwork layout.
            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF") || imageUrl.endsWith("jpg") || imageUrl.endsWith("JPG") || imageUrl.endsWith("png") || imageUrl.endsWith("PNG")) {
                // A cached file loads even offline; otherwise the GifView is used only when a
                // network is available, and the nonetwork layout is shown instead.
                if (LocalStorage.isFileCached(imageUrl)||HttpUtil.isNetworkAvailable(activity.context)) {
                    GifView gifView = new GifView(activity.context);
                    gifView.loadGif(imageUrl, true);
                    itemView = gifView;
                    container.addView(itemView);
                } else {
                    itemView = activity.getLayoutInflater().inflate(R.layout.nonetwork, null);
                    container.addView(itemView);
                }
            } else {
                itemView = activity.getLayoutInflater().inflate(R.layout.nonetwork, null);
                container.addView(itemView);
            }

            return itemView;
        }
    }
}
