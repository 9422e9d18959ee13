/*
 * Orders Pair<Integer, Treatment> entries by the integer descending, breaking ties by methodName
 * descending; e.g. (3, "a") sorts before (1, "b"), and (2, "b") before (2, "a"). Elements of other
 * types fail the casts.
 */
package com.telvenor.ic.activity;

import android.util.Pair;

import com.telvenor.ic.json.Treatment;

import java.util.Comparator;

final class TreatmentOrderComparator implements Comparator {
    private TestActivity activity;

    TreatmentOrderComparator(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Pair<Integer, Treatment> pair1 = (Pair<Integer, Treatment>) object1;
        Pair<Integer, Treatment> pair2 = (Pair<Integer, Treatment>) object2;
        return pair1.first < pair2.first ? 1 : (pair1.first > pair2.first ? -1 : (pair2.second.methodName.compareTo(pair1.second.methodName)));
    }
}
