/*
 * Gates the developer configuration screen behind a stored flag and a passphrase dialog; the
 * activity sets no layout of its own and only hosts dialogs. onCreate reads the flag from
 * SharePreferencesManager and, if it is already "1", opens the configuration at once and finishes.
 * Otherwise it shows an input dialog whose YES button runs verifyDevPassword, which on a match
 * asks for confirmation before enableDeveloperMode stores the flag. Among the shown methods, only
 * enableDeveloperMode writes the flag.
 */
package com.torretro.dazhongcx.module.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.utils.develop.DeveloperHelper;

/**
 * @description DeveloperCheckActivity
 * @packagename com.torretro.dazhongcx.module.user
 */
public class DeveloperCheckActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);

        String openDevModelStatus = SharePreferencesManager.getInstance().readString(DeveloperHelper.OPEN_DEVELOPMODEL_KEY);
        // Only the exact string "1" counts as enabled; a missing or different stored value falls
        // through to the passphrase prompt.
        if ("1".equals(openDevModelStatus)) {
            DeveloperHelper.openDeveloperConfig(this);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText editText = new EditText(this);
            // Non-cancelable, so the back key or a touch outside cannot dismiss it; only the YES
            // or No button closes it.
            builder.setCancelable(false);
            builder.setView(editText);
            builder.setPositiveButton("YES", (dialog, which) -> {
                verifyDevPassword(editText,dialog,which);
            })
                    .setNegativeButton("No", (dialog, which) -> {
                        closeActivity(dialog,which);
                    }).show();
        }
    }

    private void verifyDevPassword(EditText editText,DialogInterface dialog, int which) {
        String input = editText.getText().toString();
        // Hides the keyboard that the EditText opened, using the field's window token, before any
        // follow-up dialog is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Exact, case-sensitive comparison with a fixed literal; any other input, including empty,
        // opens no further dialog from this method.
        if ("dzcxdev".equals(input)) {
            new android.app.AlertDialog.Builder(DeveloperCheckActivity.this)
                    .setTitle("Dev")
                    .setMessage("OPEN DEV?")
                    .setPositiveButton("YES", (dialog1, which1) -> {
                        enableDeveloperMode(dialog1,which1);
                    })
                    .setNegativeButton("NO", (dialog12, which12) -> {
                        cancelDevMode(dialog12,which12);
                    }).show();
        }
    }

    private void enableDeveloperMode(DialogInterface dialog1, int which1) {
        // Storing "1" makes later launches of this activity take the early branch in onCreate and
        // skip both dialogs.
        SharePreferencesManager.getInstance().saveString(DeveloperHelper.OPEN_DEVELOPMODEL_KEY, "1");
        Toast.makeText(DeveloperCheckActivity.this, "Developer mode has opened " , Toast.LENGTH_LONG).show();
        DeveloperHelper.openDeveloperConfig(this);
        finish();
    }

    private void cancelDevMode(DialogInterface dialog12, int which12) {
        finish();
    }

    private void closeActivity(DialogInterface dialog, int which) {
        finish();
    }
}
