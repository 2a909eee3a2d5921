package com.dorraria.r2customer_escort.listener;

/**
 * Countdown events of TimerTextView.
 */
public interface TimerListener {

    /** The countdown reached zero. */
    void onTimerListener();

    /** At most two seconds are left. */
    void onRefreshListener();
}
