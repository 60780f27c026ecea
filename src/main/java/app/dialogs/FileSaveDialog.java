/*
 * Shows a save dialog with a name field and a four-entry type spinner, and reports the choice
 * through a Message. The name starts as the path prefix plus the selected type label and follows
 * the spinner until the user edits it. Save sends the name and spinner position to the message
 * target, then closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selravia.myname.ringtone.maker.R;

import java.util.ArrayList;

/**
 * Dialog which is pops up when users want to save ringtones
 * It ask to enter ringtone name and select ringtone type
 */
public class FileSaveDialog extends Dialog {

    public Spinner typeSpinner;
    public EditText filenameInput;

    /**
     * Labels in spinner order, so a spinner position indexes this list: 0 music, 1 alarm, 2
     * notification, 3 ringtone.
     */
    public ArrayList<String> typeNames;
    public String prefix;
    /**
     * Index of the label the name field was last filled with; updateFilename compares against it.
     */
    public int selectedTypeIndex;

    public Message resultMessage;
    
    public FileSaveDialog(Context context, Resources res, String path, Message resultMsg) {
        super(context);
        
        setContentView(R.layout.file_save);
        setTitle(res.getString(R.string.file_save_title));
        
        typeNames = new ArrayList<>();
        typeNames.add(res.getString(R.string.type_music));
        typeNames.add(res.getString(R.string.type_alarm));
        typeNames.add(res.getString(R.string.type_notification));
        typeNames.add(res.getString(R.string.type_ringtone));
        
        filenameInput = findViewById(R.id.filename);
        
        prefix = path;
        
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        typeSpinner = findViewById(R.id.ringtone_type);        
        typeSpinner.setAdapter(adapter);
        // Starts on the ringtone entry, with selectedTypeIndex set to match, so a later
        // onItemSelected finds the name unedited and rewrites the same text.
        typeSpinner.setSelection(3);
        
        selectedTypeIndex = 3;
        updateFilename(false);
        
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                updateFilename(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        Button saveButton = findViewById(R.id.save);
        // Both listener fields are set by their initializers before this constructor body runs, so
        // they are not null here.
        saveButton.setOnClickListener(onSaveClickListener);
        Button cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onCancelClickListener);
        
        resultMessage = resultMsg;
    }

    public final void updateFilename(boolean onlyIfTypeChanged) {
        // The name is replaced only if it still equals prefix, a space and the previous label. For
        // example, with prefix "Song" and the name "Song Ringtone", choosing alarm gives "Song
        // Alarm", but a typed "My tone" is kept.
        if (onlyIfTypeChanged) {
            Editable currentFilename = filenameInput.getText();
            String prevFilename = prefix + " " + typeNames.get(selectedTypeIndex);
            if (!prevFilename.contentEquals(currentFilename)) {
                return;
            }
        }
        int selectedIndex = typeSpinner.getSelectedItemPosition();
        String selectedType = typeNames.get(selectedIndex);
        filenameInput.setText(prefix + " " + selectedType);
        // This changes only when the name is rewritten, so an edited name stays as typed.
        selectedTypeIndex = typeSpinner.getSelectedItemPosition();
    }

    public View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message carries the field's Editable in obj and the spinner position, a
            // typeNames index, in arg1.
            resultMessage.obj = filenameInput.getText();
            resultMessage.arg1 = typeSpinner.getSelectedItemPosition();
            resultMessage.sendToTarget();
            dismiss();
        }
    };

    public View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
