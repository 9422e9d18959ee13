/*
 * Orders TroubleTest items by orderID ascending by subtracting the IDs, e.g. 2 sorts before 5;
 * objects of other types fail the cast.
 */
package com.telvenor.ic.activity;

import com.telvenor.ic.model.TroubleTest;

import java.util.Comparator;

final class TroubleTestComparator implements Comparator {
    private TestActivity activity;

    TroubleTestComparator(TestActivity testActivity) {
        activity = testActivity;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        TroubleTest test1 = (TroubleTest) object1;
        TroubleTest test2 = (TroubleTest) object2;
        return test1.orderID - test2.orderID;
    }

}
