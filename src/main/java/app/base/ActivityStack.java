/*
 * Keeps one shared list of weak references to activities and closes them in bulk.
 * finishOtherActivities finishes each live activity except those whose local class name contains
 * "MainActivity" or "LoginActivity". removeActivity drops the entries for one given activity. The
 * weak references let finished activities be garbage collected while still listed.
 */
package app.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    public static ActivityStack instance;
    public final List<WeakReference<Activity>> activities = new LinkedList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void finishOtherActivities() {
        Iterator<WeakReference<Activity>> activityIterator = activities.iterator();
        while (activityIterator.hasNext()) {
            // An entry whose activity was already collected gives null here; that entry is skipped
            // and stays in the list.
            Activity activity = activityIterator.next().get();
            // This is a substring test, so any class name containing either word is also kept
            // open.
            if (activity != null &&
                    !activity.getLocalClassName().contains("MainActivity") &&
                    !activity.getLocalClassName().contains("LoginActivity")) {
                activity.finish();
                activityIterator.remove();
            }
        }
    }

    public void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> next = iterator.next();
            // The match is by identity and removes every matching entry. Passing null removes
            // every reference that has already been cleared.
            if (next.get() == activity) {
                iterator.remove();
            }
        }
    }
}
