package app.view;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A weak reference to a view, or to none; clear() lets go of it.
 */
public class ViewReference extends WeakReference<View> {

    public ViewReference(View view) {
        // The view may be null; get() returns null then, and after the view is collected.
        super(view);
    }
}
