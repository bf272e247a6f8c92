/*
 * Gives the editor screens shared helpers: a full-screen window, a permission check that asks when
 * the permission is missing, a blocking progress dialog and a short Snackbar. requestPermission
 * answers at once with the current state; when it has to ask, the system's reply reaches
 * onRequestPermissionsResult, which passes the first result to isPermissionGranted for subclasses
 * to override. The progress dialog lives in one field, so hideLoading dismisses the dialog most
 * recently shown.
 */
package com.telrania.vampirer;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Full screen, permission requests, a loading dialog and short messages for the editor screens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code that marks this class's permission requests, so onRequestPermissionsResult
     * handles only its own replies.
     */
    private static final int READ_WRITE_STORAGE = 52;
    private ProgressDialog mProgressDialog;

    /**
     * Must run before setContentView.
     */
    protected void makeFullScreen() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * True when the permission is already granted; otherwise it is asked for and the answer comes
     * to isPermissionGranted.
     */
    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            // The request runs in the background, so the false returned here means "asked", not
            // "refused".
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_WRITE_STORAGE);
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, is ignored; only the first entry is
        // read, matching the one-permission array requestPermission sends.
        if (requestCode == READ_WRITE_STORAGE && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    /**
     * Empty hook: a subclass overrides it to go on once the user has answered.
     */
    public void isPermissionGranted(boolean isGranted, String permission) {
    }

    protected void showLoading(String message) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        // Not cancellable, so the dialog stays until hideLoading dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideLoading() {
        // Null until the first showLoading, so calling hideLoading before that does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void showSnackbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
