/*
 * Shows a spoken-text ringtone or an already saved audio file, plays it, saves the text as
 * synthesized audio, and assigns the result as default ringtone, notification, alarm or a
 * contact's ringtone. onCreate builds the text from intent extras or, for a saved file, prepares a
 * MediaPlayer, then creates the TextToSpeech engine whose onInit sets the language. Each action
 * card in onClick stores a key in pendingAction, may show a loading dialog and an interstitial
 * first, and then handlePendingAction dispatches the key to a storage permission request or to
 * setAsDefaultRingtone. savedPath links the two steps: it is written when saving or from the
 * extra, and read when assigning.
 */
package com.selravia.myname.ringtone.maker.nameRingtone;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;

import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;
import app.dialogs.LoadingAdDialog;
import app.ringtone.maker.core.feature.recording.PermissionDeniedAction;
import app.ringtone.maker.core.feature.recording.RingtoneSaveAction;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.SelectContactDialog;
import app.ringtone.maker.core.feature.recording.RecordingContext;

import com.fondesa.kpermissions.PermissionStatus;
import com.fondesa.kpermissions.PermissionStatusKt;
import com.fondesa.kpermissions.extension.PermissionsBuilderKt;
import com.fondesa.kpermissions.request.PermissionRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class RingtonPreviewActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
    /**
     * Guards saveRingtoneToMediaStore so the text is synthesized at most once per activity; it
     * starts true in saved mode, so nothing is synthesized over an existing file.
     */
    public boolean ringtoneSaved;
    /**
     * Request code for the WRITE_SETTINGS permission request made below API 23.
     */
    public final int writeSettingsRequestCode = 1001;
    /**
     * Created only in saved mode, so it stays null otherwise; onPause and onDestroy check for
     * that.
     */
    public MediaPlayer mediaPlayer;
    public TextToSpeech tts;
    /**
     * Makes the play card use mediaPlayer instead of speaking ringtoneText.
     */
    public boolean savedMode;
    /**
     * These text fields default to empty strings so the length checks in onCreate and
     * saveRingtoneToMediaStore work when an extra is absent.
     */
    public String prefix = "";
    public String name = "";
    public String postfix = "";
    public String language = "English";
    /**
     * Text that is both spoken and synthesized; it stays empty when neither name with postfix nor
     * quoteText is supplied.
     */
    public String ringtoneText = "";
    /**
     * File path, either taken from the savedRingtone extra or built in saveRingtoneToMediaStore;
     * the set-as actions read it.
     */
    public String savedPath = "";
    /**
     * When non-empty, saving goes into the Quote Ringtone folder instead of Name Ringtone.
     */
    public String quoteText = "";
    /**
     * Created lazily by findCachedView; maps a view id to the View it found.
     */
    public HashMap viewCache;
    /**
     * Holds one of SAVE, AS_RINGTONE, AS_CONTACT, AS_NOTIFICATION, AS_ALERT, or empty; it survives
     * the ad round-trip and is cleared by handlePendingAction.
     */
    public String pendingAction = "";

    /**
     * Extras are read in a fixed order, so a later one overrides an earlier one: quoteText
     * replaces a name-built text, and the saved-file block sets the display before it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rington_preview);

        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        var supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        var intent = getIntent();

        if (intent.hasExtra("prefix")) {
            prefix = getIntent().getStringExtra("prefix");
        }

        if (intent.hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }

        if (intent.hasExtra("postfix")) {
            postfix = getIntent().getStringExtra("postfix");
        }

        if (intent.hasExtra("language")) {
            language = getIntent().getStringExtra("language");
        }
        // Both name and postfix must be non-empty; prefix may be empty. Example: prefix Hello,
        // name Sam, postfix pick up gives "Hello Sam, pick up", and an empty prefix gives " Sam,
        // pick up" with a leading space.
        if (name.length() > 0 && postfix.length() > 0) {
            ringtoneText = new StringBuilder().append(prefix).append(" ").append(name).append(", ").append(postfix).toString();
            var textView = (TextView) findCachedView(R.id.tv_final_ringtone);
            textView.setText(ringtoneText);
        }
        // A saved file counts as already saved, so the save card is hidden and the file is loaded
        // for playback.
        if (intent.hasExtra("savedRingtone")) {
            ringtoneSaved = true;
            savedMode = true;
            savedPath = intent.getStringExtra("savedRingtone");
            var textView = (TextView) findCachedView(R.id.tv_final_ringtone);
            textView.setText(savedPath);
            CardView cardView = (CardView) findCachedView(R.id.card_save_ringtone);
            cardView.setVisibility(View.GONE);
            mediaPlayer = new MediaPlayer();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            try {
                mediaPlayer.setDataSource(savedPath);
                // Prepared synchronously here so a later start() in onClick can play at once.
                mediaPlayer.prepare();
            } catch (IOException exception) {
                // A failure to load the file is rethrown unchanged and ends onCreate with that
                // exception.
                throw sneakyThrow(exception);
            }
        }

        if (intent.hasExtra("quoteText")) {
            this.quoteText = intent.getStringExtra("quoteText");
            ringtoneText = this.quoteText;

            // The language is read again from the extras for quotes, replacing the value read
            // above.
            language = intent.getStringExtra("language");
            var textView = (TextView) findCachedView(R.id.tv_final_ringtone);
            textView.setText(ringtoneText);
        }
        // Created after the text and language are settled; onInit runs later and reads the
        // language field.
        tts = new TextToSpeech(this, this);
        // The set-as options stay hidden until a save with showLayout true reveals them.
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_set_as_options);
        linearLayout.setVisibility(View.GONE);
        ((CardView) findCachedView(R.id.card_play_ringtone)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_save_ringtone)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_set_ringtone)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_set_as_ringtone)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_set_as_contact)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_set_as_notification)).setOnClickListener(this);
        ((CardView) findCachedView(R.id.card_set_as_alarm)).setOnClickListener(this);

        // Stored flags decide per slot whether an ad is loaded into the container or the container
        // is hidden.
        var prefsHelper = MyApplication.Companion.getPrefsHelper();
        if (prefsHelper.getFlag(AdKeys.Companion.saveRingtoneBannerKey())) MyApplication.Companion.getAdManager().loadBanner((LinearLayout) findCachedView(R.id.ll_banner));
        else {
            var linearLayout2 = (LinearLayout) findCachedView(R.id.ll_banner);
            linearLayout2.setVisibility(View.GONE);
        }
        var prefsHelper2 = MyApplication.Companion.getPrefsHelper();
        if (prefsHelper2.getFlag(AdKeys.Companion.saveRingtoneNativeKey())) MyApplication.Companion.getAdManager().loadNativeAd((FrameLayout) findCachedView(R.id.native_ad));
        else {
            FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.native_ad);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes directly instead of calling the superclass.
     */
    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Static accessor that takes the activity as an explicit argument.
     */
    public static final String getQuoteText(RingtonPreviewActivity activity) {
        return activity.quoteText;
    }

    /**
     * Called from the interstitial close callbacks in onClick to run the stored action.
     */
    public static final void runPendingAction(RingtonPreviewActivity activity) {
        activity.handlePendingAction();
    }

    /**
     * Synthesizes ringtoneText into a file, then registers it in MediaStore. With quoteText empty
     * and fileName ring.mp3, the path is the external storage root plus /Ringtone Maker/Name
     * Ringtone/ring.mp3. After that, showLayout alone decides whether the set-as options appear.
     */
    public static final void saveRingtoneToMediaStore(RingtonPreviewActivity activity, boolean showLayout, String fileName) {
        if (!activity.ringtoneSaved) {
            // Parameters for the pre-Lollipop synthesizeToFile overload, with the text as
            // utterance id.
            var hashMap = new HashMap<String, String>();
            hashMap.put("utteranceId", activity.ringtoneText);
            var str = activity.quoteText.length() > 0 ? "Quote Ringtone" : "Name Ringtone";
            var path = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Ringtone Maker/").append(str).toString();
            var file = new File(path);
            // Creates any missing parent folders before the engine writes the file.
            if (!file.exists()) file.mkdirs();
            activity.savedPath = new StringBuilder().append(path).append("/").append(fileName).toString();
            // A final copy for the listener, so later writes to savedPath do not change which file
            // gets registered.
            var filePath = activity.savedPath;
            // Synthesis runs in the background, so the file is measured and registered only once
            // the engine reports it done; a failed synthesis reports no success.
            activity.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                public void onStart(String utteranceId) {
                }

                public void onError(String utteranceId) {
                }

                // The engine calls this off the main thread, so the toast, the insert and
                // setResult are posted to the UI thread.
                public void onDone(String utteranceId) {
                    activity.runOnUiThread(() -> {
                        // Measured only now, after synthesis has finished writing the file.
                        var fileLength = new File(filePath).length();
                        // Chosen from the extension: .m4a gives audio/mp4a-latm, .wav gives
                        // audio/wav, and anything else, such as .mp3, gives audio/mpeg.
                        var mimeType = filePath.endsWith(".m4a") ? "audio/mp4a-latm" : filePath.endsWith(".wav") ? "audio/wav" : "audio/mpeg";
                        Toast.makeText(activity, "Ringtone saved successfully.", Toast.LENGTH_SHORT).show();
                        var artist = activity.getString(R.string.artist_name);
                        var contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                        contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
                        contentValues.put(MediaStore.MediaColumns.SIZE, Long.valueOf(fileLength));
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                        contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                        // The duration is stored as 0 and is not measured.
                        contentValues.put(MediaStore.Audio.Media.DURATION, Integer.valueOf(0));
                        // Flagged only as a ringtone; the notification, alarm and music flags are
                        // false.
                        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                        contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        // Picks the MediaStore audio table that matches the file's location.
                        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(filePath);
                        // RESULT_OK carries the new MediaStore row's Uri.
                        activity.setResult(RESULT_OK, new Intent().setData(activity.getContentResolver().insert(contentUriForPath, contentValues)));
                    });
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // fileName serves as the utterance id that reaches onDone, although the listener
                // does not read it.
                activity.tts.synthesizeToFile(activity.ringtoneText, (Bundle) null, new File(activity.savedPath), fileName);
            } else {
                activity.tts.synthesizeToFile(activity.ringtoneText, hashMap, activity.savedPath);
            }
            // Set as soon as synthesis is queued, before onDone, so a second tap does not queue it
            // again.
            activity.ringtoneSaved = true;
        }
        // Runs whether or not a save happened in this call.
        if (showLayout) {
            LinearLayout linearLayout = (LinearLayout) activity.findCachedView(R.id.ll_set_as_options);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs WRITE_SETTINGS. On API 23+ that means Settings.System.canWrite; below that, a granted
     * permission check. The card passed in picks the target.
     */
    public final void setAsDefaultRingtone(View view) {
        // Only the first branch assigns anything; without permission the user is sent to grant it
        // and must tap the card again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(getApplicationContext())
                : ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            // Cards are compared by reference with the cached view of each id.
            if (view == (CardView) findCachedView(R.id.card_set_as_ringtone)) {
                var message = "Successfully set as Ringtone.";
                // savedPath is used as a Uri string.
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, Uri.parse(savedPath));
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (view == (CardView) findCachedView(R.id.card_set_as_contact)) {
                // The contact branch asks for read and write contacts permissions; on grant the
                // contact chooser opens, and a denial is reported by toast.
                PermissionRequest request = PermissionsBuilderKt.permissionsBuilder(this,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).build();
                Function1<String[], Unit> accepted = permissionsGranted -> {
                                new SelectContactDialog(RingtonPreviewActivity.this, savedPath).show();
                                return Unit.INSTANCE;
                            };
                Function1<String[], Unit> denied = permissionsDenied -> {
                                Toast.makeText(RingtonPreviewActivity.this, "Access to Contacts is Denied.\nPlease allow access to Contacts to proceed.", Toast.LENGTH_SHORT).show();
                                return Unit.INSTANCE;
                            };
                // The accepted callback runs only when every requested permission is granted;
                // otherwise the denied one runs. Either gets the permission names.
                request.addListener(statuses -> (PermissionStatusKt.allGranted(statuses) ? accepted : denied)
                        .invoke(statuses.stream().map(PermissionStatus::getPermission).toArray(String[]::new)));
                // Sent after the listener is attached so the result is not missed.
                request.send();
            } else if (view == (CardView) findCachedView(R.id.card_set_as_notification)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, Uri.parse(savedPath));
                var message = "Successfully set as Notification.";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (view == (CardView) findCachedView(R.id.card_set_as_alarm)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, Uri.parse(savedPath));
                var message = "Successfully set as Alarm.";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                var intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
                startActivity(intent);
            }
        } else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS}, writeSettingsRequestCode);
    }

    /**
     * Asks for storage permissions. RingtoneSaveAction runs on grant and PermissionDeniedAction on
     * denial, both given showLayout. Both are attached before request.send() is called.
     */
    public final void requestStoragePermission(boolean showLayout) {
        PermissionRequest request = PermissionsBuilderKt.permissionsBuilder(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build();
        // Built from this activity and showLayout, and shared by both result actions.
        RecordingContext recordingContext = new RecordingContext(this, showLayout);
        Function1 accepted = new RingtoneSaveAction(recordingContext);
        Function1 denied = new PermissionDeniedAction(recordingContext);
        request.addListener(statuses -> (PermissionStatusKt.allGranted(statuses) ? accepted : denied)
                .invoke(statuses.stream().map(PermissionStatus::getPermission).toArray(String[]::new)));
        request.send();
    }

    /**
     * The play card acts at once. The set card goes straight to the storage request with
     * showLayout true. Every other card stores a pending key, and then either waits for the
     * interstitial or falls through to handlePendingAction.
     */
    public void onClick(View view) {
        if (view == (CardView) findCachedView(R.id.card_play_ringtone)) {
            // Saved mode restarts the player only when it is not playing, so a tap during playback
            // is ignored. Otherwise the text is spoken with QUEUE_FLUSH, cutting off any earlier
            // speech.
            if (savedMode) {
                var mediaPlayer = this.mediaPlayer;
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(ringtoneText, TextToSpeech.QUEUE_FLUSH, (Bundle) null, (String) null);
                } else {
                    tts.speak(ringtoneText, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } else {
            // Each branch below follows one pattern: store the key, and if an ad is due, show the
            // loading dialog and return; otherwise fall through to the call at the end.
            Dialog loadingAdDialog;
            if (view == (CardView) findCachedView(R.id.card_save_ringtone)) {
                // Set before any ad, because the close callback runs later and reads this field
                // through handlePendingAction.
                pendingAction = "SAVE";
                var adManager = MyApplication.Companion.getAdManager();
                if (adManager.shouldShowAd(AdKeys.Companion.saveRingtoneInterstitialKey())) {
                    loadingAdDialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                        public void onFinished() {
                            // Posted to the UI thread before the interstitial is shown.
                            runOnUiThread(new Runnable() {
                                public final void run() {
                                    var adManager = MyApplication.Companion.getAdManager();
                                    adManager.showInterstitial(AdKeys.Companion.saveRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                        public final void onAdClosed() {
                                            // The stored action runs from the ad close callback,
                                            // not straight from the click.
                                            RingtonPreviewActivity.runPendingAction(RingtonPreviewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    loadingAdDialog.show();
                    // Returns so the action does not also run right away at the end of onClick.
                    return;
                }
            } else if (view == (CardView) findCachedView(R.id.card_set_ringtone)) {
                // Needs neither a pending key nor an ad; the true value reveals the set-as options
                // after saving.
                requestStoragePermission(true);
                return;
            } else if (view == (CardView) findCachedView(R.id.card_set_as_ringtone)) {
                pendingAction = "AS_RINGTONE";
                var adManager = MyApplication.Companion.getAdManager();
                if (adManager.shouldShowAd(AdKeys.Companion.saveRingtoneInterstitialKey())) {
                    loadingAdDialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                        public void onFinished() {
                            runOnUiThread(new Runnable() {
                                public final void run() {
                                    var adManager = MyApplication.Companion.getAdManager();
                                    adManager.showInterstitial(AdKeys.Companion.saveRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                        public final void onAdClosed() {
                                            RingtonPreviewActivity.runPendingAction(RingtonPreviewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    loadingAdDialog.show();
                    return;
                }
            } else if (view == (CardView) findCachedView(R.id.card_set_as_contact)) {
                pendingAction = "AS_CONTACT";
                var adManager = MyApplication.Companion.getAdManager();
                if (adManager.shouldShowAd(AdKeys.Companion.saveRingtoneInterstitialKey())) {
                    loadingAdDialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                        public void onFinished() {
                            runOnUiThread(new Runnable() {
                                public final void run() {
                                    var adManager = MyApplication.Companion.getAdManager();
                                    adManager.showInterstitial(AdKeys.Companion.saveRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                        public final void onAdClosed() {
                                            RingtonPreviewActivity.runPendingAction(RingtonPreviewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    loadingAdDialog.show();
                    return;
                }
            } else if (view == (CardView) findCachedView(R.id.card_set_as_notification)) {
                pendingAction = "AS_NOTIFICATION";
                var adManager = MyApplication.Companion.getAdManager();
                if (adManager.shouldShowAd(AdKeys.Companion.saveRingtoneInterstitialKey())) {
                    loadingAdDialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                        public void onFinished() {
                            RingtonPreviewActivity.this.runOnUiThread(new Runnable() {
                                public final void run() {
                                    var adManager = MyApplication.Companion.getAdManager();
                                    adManager.showInterstitial(AdKeys.Companion.saveRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                        public final void onAdClosed() {
                                            RingtonPreviewActivity.runPendingAction(RingtonPreviewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    loadingAdDialog.show();
                    return;
                }
            } else if (view == (CardView) findCachedView(R.id.card_set_as_alarm)) {
                // The alarm card uses the key AS_ALERT, which handlePendingAction matches to the
                // alarm card.
                pendingAction = "AS_ALERT";
                var adManager = MyApplication.Companion.getAdManager();
                if (adManager.shouldShowAd(AdKeys.Companion.saveRingtoneInterstitialKey())) {
                    loadingAdDialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                        public void onFinished() {
                            RingtonPreviewActivity.this.runOnUiThread(new Runnable() {
                                public final void run() {
                                    var adManager = MyApplication.Companion.getAdManager();
                                    adManager.showInterstitial(AdKeys.Companion.saveRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                        public final void onAdClosed() {
                                            RingtonPreviewActivity.runPendingAction(RingtonPreviewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    loadingAdDialog.show();
                    return;
                }
            } else return;
            // Reached only when no ad was due, so the stored action runs at once.
            handlePendingAction();
        }
    }

    /**
     * An empty or unknown key matches no case and only clears the field.
     */
    public final void handlePendingAction() {
        switch (pendingAction) {
            case "SAVE":
                // Saving from the save card passes false, so the set-as options stay hidden.
                requestStoragePermission(false);
                break;
            case "AS_RINGTONE":
                setAsDefaultRingtone(findCachedView(R.id.card_set_as_ringtone));
                break;
            case "AS_CONTACT":
                setAsDefaultRingtone(findCachedView(R.id.card_set_as_contact));
                break;
            case "AS_ALERT":
                setAsDefaultRingtone(findCachedView(R.id.card_set_as_alarm));
                break;
            case "AS_NOTIFICATION":
                setAsDefaultRingtone(findCachedView(R.id.card_set_as_notification));
        }
        // Cleared so a later callback cannot run the same action again.
        pendingAction = "";
    }

    public void onInit(int status) {
        // If initialisation fails, no language is set and no message is shown.
        if (status == TextToSpeech.SUCCESS) {
            // The Locale for the language string comes from MyApplication.
            var result = this.tts.setLanguage(MyApplication.Companion.getLocale(language));
            // Only missing data and unsupported language raise the toast; other results are
            // accepted silently.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "This Language is not supported", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The engine is stopped before shutdown, which ends any speech or synthesis still running.
     */
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // The saved-file player exists only in saved mode.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Only delegates; no request code is handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pauses the saved-file player on leaving; the next tap on play calls start(), which resumes
     * from the paused position.
     */
    public void onPause() {
        super.onPause();
        var mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Each id is looked up with findViewById once and then served from the map. An id with no view
     * is stored as null and looked up again on the next call.
     */
    public View findCachedView(int key) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(key);
        if (view == null) {
            view = findViewById(key);
            viewCache.put(key, view);
        }
        return view;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original exception propagates; the declared
        // RuntimeException return lets callers write throw.
        throw (T) thrown;
    }
}
