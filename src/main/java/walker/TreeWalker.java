package walker;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.state.AppStateManager;
import app.util.Initializer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Walks the view tree from the screen (the root views of the activities on screen) and describes
 * each view by its place and size on screen.
 */
public class TreeWalker {

    /**
     * Called once per child, with the JSON that was passed to walk for that child's parent.
     */
    public interface Listener {
        void onView(View view, TreeWalker walker, JSONObject parentData);
    }

    /**
     * The view's bounds on screen; null is the screen itself.
     */
    public JSONObject build(View view) {
        JSONObject json = new JSONObject();
        try {
            // Null stands for the whole screen: origin 0,0 and the display's full pixel size.
            if (view == null) {
                DisplayMetrics metrics = Initializer.getContext().getResources().getDisplayMetrics();
                json.put("x", 0).put("y", 0).put("width", metrics.widthPixels).put("height", metrics.heightPixels);
            } else {
                int[] location = new int[2];
                // These are screen coordinates, not offsets in the parent, so all views share one
                // frame.
                view.getLocationOnScreen(location);
                json.put("x", location[0]).put("y", location[1])
                        .put("width", view.getWidth()).put("height", view.getHeight());
            }
        } catch (JSONException e) {
            // On failure the partly filled object is still returned, never null.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hands each child of the view (of the screen for null) to the listener. A parent of an ad
     * view gives its children in drawing order, so what is drawn over the ad comes after it.
     */
    public void walk(View view, JSONObject json, Listener listener, boolean isParent) {
        List<View> children = new ArrayList<>();
        if (view == null) {
            children.addAll(AppStateManager.getInstance().getRootViews());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        if (isParent) {
            // List.sort is stable, so children with equal Z keep their child index order.
            children.sort(Comparator.comparingDouble(View::getZ));
        }
        // A view that is not a group, or an empty root list, calls the listener zero times.
        for (View child : children) {
            listener.onView(child, this, json);
        }
    }
}
