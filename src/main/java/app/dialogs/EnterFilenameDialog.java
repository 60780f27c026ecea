package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.resource.ids.ViewIds;

import com.selravia.myname.ringtone.maker.R;

/**
 * Dialog asking the user to enter a name for the ringtone.
 */
public final class EnterFilenameDialog extends Dialog implements View.OnClickListener {

    //Default file name
    public final String defaultFileName;

    // Filename entering listener
    public final FilenameListener filenameListener;

    /**
     * Constructor
     *
     * @param context             Activity context
     * @param defaultFileName     Default file name
     * @param filenameListener    Filename entering listener
     */
    public EnterFilenameDialog(Context context, String defaultFileName, FilenameListener filenameListener) {
        // The dialog keeps the default name and listener; neither is checked for null here.
        super(context);
        this.defaultFileName = defaultFileName;
        this.filenameListener = filenameListener;
    }

    /**
     * Called when create dialog.
     *
     * @param savedInstanceState Bundle of saved data when create activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set content view for the dialog
        setContentView(R.layout.dialog_enter_filename);
        Window window = getWindow();
        // Fail at once if the dialog has no window, before any styling is applied to it.
        if (window == null) {
            throw new NullPointerException();
        }
        // A transparent window background lets the layout's own shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        findViewById(ViewIds.tv_cancel).setOnClickListener(this);
        findViewById(ViewIds.tv_save).setOnClickListener(this);

        ((EditText) findViewById(ViewIds.txt_filename)).setText(defaultFileName);
    }

    /**
     * Implemented from {@link View.OnClickListener}
     *
     * @param v Clicked view
     */
    @Override
    public void onClick(View v) {
        // Cancel falls through to dismiss; any view other than cancel or save is ignored.
        if (v != findViewById(ViewIds.tv_cancel)) {
            if (v != findViewById(ViewIds.tv_save)) {
                return;
            }
            EditText filenameInput = findViewById(ViewIds.txt_filename);
            // An empty name shows a toast and returns, so the dialog stays open for another try.
            if (filenameInput.getText().toString().length() == 0) {
                Toast.makeText(getContext(), "Enter ringtone name", Toast.LENGTH_SHORT).show();
                return;
            }
            filenameListener.onFileNameEntered(filenameInput.getText().toString());
        }
        // Reached after cancel or after a non-empty name was passed on.
        dismiss();
    }

    /**
     * Listener for the entered ringtone name
     */
    public interface FilenameListener {
        void onFileNameEntered(String filename);
    }
}
