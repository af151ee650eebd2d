/*
 * Activity base that applies the live debugger theme in onCreate when r_2.e returns false. It can
 * also start another activity and deliver the created instance of that class to an a_3 callback.
 */
package com.applovin.impl.mediation.debugger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.impl.sdk.utils.r_2;
import com.applovin.sdk.R;

public class a_2 extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so that it applies to the views created from
        // then on.
        if (!r_2.e(this)) {
            setTheme(R.style.com_applovin_mediation_MaxDebuggerActivity_Theme_Live);
        }
        super.onCreate(bundle);
    }

    // Starts the activity and hands it to the callback once it has been created
    protected <T extends Activity> void startActivity(final Class<T> cls, final com.applovin.impl.sdk.a_2 lifecycleManager, final a_3<T> activityReadyCallback) {
        // The listener is registered before the Intent is sent so that the new activity's creation
        // is observed.
        lifecycleManager.a(new com.applovin.impl.sdk.utils.a_2() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities of other classes are ignored, and b receives this same listener
                // object only after a match.
                if (cls.isInstance(activity)) {
                    activityReadyCallback.a((T) activity);
                    lifecycleManager.b(this);
                }
            }
        });
        startActivity(new Intent(this, cls));
    }

    public interface a_3<T extends Activity> {
        void a(T activity);
    }
}
