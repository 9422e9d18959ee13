package com.telvenor.ic.view;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager. It also listens for page changes itself and can forward those
 * events to the listener set here.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to bind
     */
    public void setViewPager(ViewPager view);

    /**
     * <p>
     * Set the current item of the bound ViewPager.
     * </p>
     *
     * @param item the item to show
     */
    public void setCurrentItem(int item);

    /**
     * <p>
     * Set a page change listener which will receive forwarded events.
     * </p>
     *
     * @param listener the listener to forward events to
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
