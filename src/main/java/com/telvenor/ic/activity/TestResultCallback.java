/*
 * Computes a test score while the loading dialog shows, then closes the test screen with its
 * outcome. When showResultPage is set it opens ResultActivity with the test extra and returns
 * RESULT_FIRST_USER; otherwise it returns RESULT_OK with the score and the selected and improve
 * tags as extras. In both cases it drops testData and finishes.
 */
package com.telvenor.ic.activity;

import android.app.Activity;
import android.content.Intent;

import com.telvenor.ic.util.AsyncDataLoader;
import com.telvenor.ic.view.LoadingDialogView;

final class TestResultCallback implements AsyncDataLoader.Callback {
    private TestActivity activity;

    /**
     * Starts at 95; onWork replaces it with computeScore's result.
     */
    private int score = 95;

    TestResultCallback(TestActivity testActivity) {
        activity = testActivity;
        score = 95;
    }

    @Override
    public final void onWork() {
        score = activity.computeScore();
    }

    @Override
    public final void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public final void onFinish() {
        LoadingDialogView.dismiss();
        if (activity.showResultPage) {
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("test", true);
            activity.startActivity(intent);
            activity.setResult(Activity.RESULT_FIRST_USER);
        } else {
            Intent intent = new Intent();
            intent.putExtra("score", score);
            intent.putExtra("selectTag", activity.selectTag);
            intent.putExtra("improveTag", activity.improveTag);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        if (activity.testData != null) {
            // Clears the test data reference before finish so the screen stops holding it.
            activity.testData = null;
        }
        activity.finish();
        System.gc();
    }

}
