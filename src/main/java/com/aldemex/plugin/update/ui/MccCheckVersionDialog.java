/*
 * Activity shown as an update prompt. It reads an MccUpdateLocalInfo from the launching Intent's
 * bundle, shows its update text, and on the download button passes the model to
 * MccDownloadInstallManager.downloadAndInstall. A non-patch package on Android 8.0 or later first
 * needs the unknown-sources install permission, which may go through the system settings screen
 * and come back via onActivityResult. For a forced update the page stays open, hides cancel, and
 * listens on LocalBroadcastManager for progress, failure and close actions; otherwise it finishes
 * right after starting the download.
 */
package com.aldemex.plugin.update.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.aldemex.base.lib.R;
import com.aldemex.plugin.update.manager.MccDownloadInstallManager;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.util.MCCUpateConstant;

/**
 * @description: 检查版本升级页面
 */
public class MccCheckVersionDialog extends MultiLanguageBaseAppCompatActivity {

    private TextView updateContentTextView;
    /**
     * Holds the progress bar and its text; hidden at creation and shown only for a forced download
     * or when a progress broadcast arrives.
     */
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private Button cancelButton;
    /**
     * Holds the download and cancel buttons; swapped with progressLayout while a forced download
     * runs and restored when a failure broadcast arrives.
     */
    private View buttonLayout;

    /**
     * Set by setUpdateInfo and read by onDownloadClick; the isPatch check in the click listener
     * uses onCreate's local variable of the same name instead.
     */
    private MccUpdateLocalInfo updateModel;

    private static final int INSTALL_PACKAGES_REQUESTCODE = 102;
    /**
     * Request code for the unknown-app-sources settings screen; onActivityResult matches on it to
     * resume the download.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_dialog_update);
        updateContentTextView = (TextView) findViewById(R.id.app_update_desc);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cancelButton = (Button) findViewById(R.id.cancel_download);
        progressLayout = findViewById(R.id.progressLayout);
        buttonLayout = findViewById(R.id.buttonLayout);
        progressTextView = (TextView) findViewById(R.id.progress_text);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Progress stays hidden until a forced download starts, so the prompt first shows only the
        // text and buttons.
        progressLayout.setVisibility(View.GONE);

        Bundle params = getIntent().getBundleExtra(MCCUpateConstant.KEY_PARAMS_BUNDLE);
        // Without a bundle or a model the layout still shows, but the download button gets no
        // listener and setUpdateInfo never runs.
        if (params == null) {
            return;
        }

        MccUpdateLocalInfo updateModel = params.getParcelable(MCCUpateConstant.KEY_UPGRADE_PACKAGE_INF0);
        if (updateModel == null) {
            return;
        }

        findViewById(R.id.download_new_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //8.0以上弹出权限请求框
                if (updateModel.isPatch() || checkAndroidOInstallPermission()) {
                    // Patch packages skip the permission check; for others a false result means
                    // the settings screen was opened, and onActivityResult continues from there.
                    onDownloadClick();
                }

            }
        });

        // Stores the model in the field that onDownloadClick reads, then fills the text and
        // applies forced-update rules.
        setUpdateInfo(updateModel);
    }

    private void setUpdateInfo(MccUpdateLocalInfo updateModel) {
        this.updateModel = updateModel;

        if (this.updateModel != null) {
            updateContentTextView.setText(this.updateModel.getUpdateContent());
        }

        // Non-forced updates keep the default layout; a forced update hides cancel and its
        // divider, leaving no way to dismiss the page without downloading.
        if (this.updateModel == null || !this.updateModel.isForceUpdate()) {

        } else {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
    }


    private void onDownloadClick() {
        // The download starts before the page decides whether to stay open, and it is given the
        // application context rather than this activity.
        MccDownloadInstallManager.downloadAndInstall(getApplicationContext(), updateModel);

        //下载新版本
        if (updateModel.isForceUpdate()) {
            // The receiver is registered only on this forced path; a non-forced prompt closes and
            // never hears progress.
            registerDownloadProgressReceiver();
            progressLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            closeDialog();
        }
    }

    /**
     * Empty override swallows the back key, so only cancel, a non-forced download or
     * ACTION_CLOSE_DIALOG can close the page.
     */
    @Override
    public void onBackPressed() {
    }

    private void closeDialog() {
        finish();
    }

    /**
     * Drives the forced-update UI from local broadcasts; the action string alone picks the branch,
     * and unknown actions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MCCUpateConstant.ACTION_DOWNLOAD_PROGRESS.equals(action)) {
                // If the extra is missing the bar keeps its current value, so the text is
                // rewritten with the same number.
                int progress = intent.getIntExtra(MCCUpateConstant.KEY_PROGRESS, progressBar.getProgress());
                // Shows the progress area again if a failure broadcast had hidden it and a later
                // progress broadcast arrives.
                if (progressLayout.getVisibility() != View.VISIBLE) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
                progressTextView.setText(String.format(getString(R.string.upgrade_app_download_progress_simple), progress));
            } else if (MCCUpateConstant.ACTION_DOWNLOAD_FAIL.equals(action)) {
                // On failure the buttons come back so the user can press download again, and the
                // update text is replaced by the failure message.
                progressLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                updateContentTextView.setText(R.string.upgrade_app_download_fail);
            } else if (MCCUpateConstant.ACTION_CLOSE_DIALOG.equals(action)) {
                closeDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters on every destroy, including when registerDownloadProgressReceiver was never
        // called.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Listens for exactly the three actions handled in receiver; a sender using any other string
     * is not delivered here.
     */
    private void registerDownloadProgressReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MCCUpateConstant.ACTION_DOWNLOAD_PROGRESS);
        intentFilter.addAction(MCCUpateConstant.ACTION_DOWNLOAD_FAIL);
        intentFilter.addAction(MCCUpateConstant.ACTION_CLOSE_DIALOG);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * android 8.0检查安装未知应用权限
     */
    private boolean checkAndroidOInstallPermission() {
        //判断Android 8.0或更高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !getPackageManager().canRequestPackageInstalls()) {
            // Opens the system page for allowing this package to install apps, scoped by a
            // package: URI.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            // Returning false stops the click; the download resumes only through onActivityResult.
            return false;
        }

        // True below Android 8.0, where no per-app install permission exists, or when it is
        // already granted.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The permission is checked again rather than trusting resultCode; if still
                // missing the user sees a toast and must tap download again.
                if (!getPackageManager().canRequestPackageInstalls()) {
                    //必须授予权限
                    Toast.makeText(this, R.string.upgrade_app_must_permission, Toast.LENGTH_LONG).show();
                } else {
                    onDownloadClick();
                }
            }
        }
    }
}
