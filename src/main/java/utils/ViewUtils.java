package utils;

import android.view.View;

public class ViewUtils {

    /**
     * The view itself is set visible and not fully transparent; its ancestors are not looked at.
     */
    public static boolean isVisible(View view) {
        // Alpha 0 counts as not visible even when the visibility is VISIBLE.
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0;
    }
}
