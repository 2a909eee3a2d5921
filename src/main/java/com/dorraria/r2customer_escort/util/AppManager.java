package com.dorraria.r2customer_escort.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open activities. Finished activities are dropped whenever the stack is used.
 */
public class AppManager {

    private static final String MAIN_ACTIVITY = "MainTabActivity";

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        prune();
        activityStack.add(activity);
    }

    /** Finishes every activity except the main tabs, so the user lands back on them. */
    public synchronized void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!isMain(activity)) {
                activity.finish();
            }
        }
        prune();
    }

    /** Finishes the main tabs, e.g. before the login screen is opened. */
    public synchronized void finishMainActivity() {
        for (Activity activity : activityStack) {
            if (isMain(activity)) {
                activity.finish();
            }
        }
        prune();
    }

    private static boolean isMain(Activity activity) {
        return MAIN_ACTIVITY.equals(activity.getClass().getSimpleName());
    }

    private void prune() {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
    }
}
