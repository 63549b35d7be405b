// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Asks the user to confirm a message; OK runs the caller's listener. */
public class NotifyDialog extends DialogFragment {
    private static final String TAG = "NotifyDialog";

    private String message;
    private DialogInterface.OnClickListener okListener;

    public void show(String message, FragmentManager manager, DialogInterface.OnClickListener okListener) {
        this.message = message;
        this.okListener = okListener;
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.qcloud_notify_ok, okListener)
                .setNegativeButton(R.string.qcloud_notify_cancel, null)
                .create();
    }
}
