package splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyriren.emj.R;

/**
 * A full-screen splash page over the activity's content, until the game says it is ready. An
 * activity has one splash page; its name is what it is described as.
 */
public class SplashPageHelper {

    public static void showPage(Activity activity, String name) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // One splash per activity. A second call while one is up does nothing, so its name is not
        // updated.
        if (decor.findViewById(R.id.emj_splash) != null) {
            return;
        }
        ImageView splash = new ImageView(activity);
        splash.setId(R.id.emj_splash);
        splash.setImageResource(R.drawable.emj_splash);
        // FIT_XY stretches the image to fill, ignoring its aspect ratio.
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        splash.setContentDescription(name);
        // the splash takes the touches meant for the game under it
        splash.setClickable(true);
        // Added last to the decor, so it draws over the content.
        decor.addView(splash, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * name is not used to find the page; the activity's splash is removed, if any.
     */
    public static void hidePage(Activity activity, String name) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View splash = decor.findViewById(R.id.emj_splash);
        if (splash != null) {
            decor.removeView(splash);
        }
    }
}
