package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.resource.ids.ViewIds;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;

import java.util.Timer;
import java.util.TimerTask;

public final class LoadingAdDialog extends Dialog {

    /**
     * Listener notified when loading has finished
     */
    public LoadingListener listener;

    /**
     * Timer that closes the dialog
     */
    public final Timer timer;

    /**
     * Constructor
     *
     * @param context  Activity context
     * @param listener Handle when dialog show completely
     */
    public LoadingAdDialog(Context context, LoadingListener listener) {
        super(context);
        this.listener = listener;
        this.timer = new Timer();
    }

    /**
     * Called when create dialog
     *
     * @param savedInstanceState Bundle of saved data by activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set content view for the dialog
        setContentView(R.layout.dialog_show_ads);
        Window window = getWindow();
        if (window == null) {
            throw new NullPointerException();
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Neither back nor outside touches close the dialog, so it closes only through the timer
        // below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        RotateAnimation rotate = new RotateAnimation(0f, -90f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each pass rotates the image 90 degrees counter-clockwise in 500 ms; with 10 repeats it
        // runs 11 times, about 5.5 s, and stays at its end angle.
        rotate.setDuration(500L);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(10);
        ((ImageView) findViewById(ViewIds.iv_loading)).startAnimation(rotate);
        // The delay comes from preferences, 500 ms when unset; the task runs on the Timer's own
        // thread, not the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Dismiss before notifying, so the listener runs with the dialog already closed.
                // The timer runs this once, so its thread is ended here.
                timer.cancel();
                LoadingAdDialog.this.dismiss();
                LoadingAdDialog.this.listener.onFinished();
            }
        }, MyApplication.Companion.getPrefsHelper().prefs.getInt("key_loading_dialog_time", 500));
    }

    /**
     * Interface LoadingListener
     */
    public interface LoadingListener {

        /**
         * Being called when dialog show completely
         */
        void onFinished();
    }
}
