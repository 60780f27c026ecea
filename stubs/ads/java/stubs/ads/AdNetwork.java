package stubs.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network SDK, an outside ad service that is not rebuilt here. It serves no
 * ads: its banner and native views are plain placeholders reading "Ad", and its interstitial is a
 * full-screen dialog with a close button that reports when it is closed.
 */
public final class AdNetwork {
    /** The activity in front, which the interstitial is shown over. */
    static Activity current;

    /** Tracks the activity in front, as an ad SDK does once it is initialised. */
    public static void initialize(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { current = activity; }
            @Override public void onActivityPaused(Activity activity) { if (current == activity) current = null; }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static View bannerView(Context context) {
        return label(context, "Ad", 50);
    }

    public static View nativeAdView(Context context) {
        return label(context, "Ad", 250);
    }

    /** Shows the full-screen interstitial; onClosed runs once it is dismissed. */
    public static void showInterstitial(Runnable onClosed) {
        Dialog dialog = new Dialog(current, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(current);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(label(current, "Ad", 400));
        Button close = new Button(current);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }

    static TextView label(Context context, String text, int heightDp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
