/*
 * Adds a bottom-anchored ad area to an activity's FrameLayout and drives its ad through an
 * AdManager. The constructor inflates the layout, pins it full width at the bottom and creates the
 * manager. onResume issues a new request bound to that view; onDestroy recycles the manager and
 * detaches the view. onResume needs the manager that the constructor creates.
 */
package app.ads2;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyriren.emj.R;

import ad.core.AdManager;
import codec.StringDecoder;

public class BottomBanner {
    //页内 banner
    private AdManager controller;

    private View bottomView;

    private boolean resumed = false;

    public BottomBanner(Activity activity, FrameLayout root) {
        // Inflated with no parent, so its layout params are supplied when it is added to the root.
        bottomView = LayoutInflater.from(activity).inflate(R.layout.emj_bottom, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(bottomView, params);
        initView();
    }

    private void initView() {
        controller = new AdManager();
    }

    public void onResume() {
        // Each resume makes a new request bound to the same bottom view.
        controller.newRequest(StringDecoder.decode(new byte[]{}, ""), false)
                .bindView(bottomView);
        resumed = true;
    }

    public void onDestroy() {
        controller.recycle();
        resumed = false;
        if (bottomView != null && bottomView.getParent() != null)
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
    }
}
