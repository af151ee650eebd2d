/*
 * Keeps a list of the activities between onActivityStarted and onActivityStopped, fed by the
 * application's lifecycle callbacks. getRootViews turns that list into their windows' decor views,
 * where a view-tree walk begins. The list only fills after initialize has registered the
 * callbacks, so an activity started before that is not in it.
 */
package app.state;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the activities on screen (started, not stopped); their root views are where the view
 * tree is walked from.
 */
public class AppStateManager implements Application.ActivityLifecycleCallbacks {
    private static final AppStateManager instance = new AppStateManager();

    private final List<Activity> onScreen = new ArrayList<>();
    /**
     * Guards against registering the callbacks twice, which would add each started activity to the
     * list twice.
     */
    private boolean following;

    public static AppStateManager getInstance() {
        return instance;
    }

    /**
     * Each SDK entry starts it; it follows the activities once.
     */
    public void initialize(Context context) {
        if (!following) {
            following = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public List<View> getRootViews() {
        List<View> views = new ArrayList<>();
        for (Activity activity : onScreen) {
            // One decor view per started activity, in start order; the list is empty when nothing
            // is on screen.
            views.add(activity.getWindow().getDecorView());
        }
        return views;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onScreen.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // List.remove drops only the first equal entry.
        onScreen.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
