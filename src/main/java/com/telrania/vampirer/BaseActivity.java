package com.telrania.vampirer;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected void makeFullScreen() {
    }

    public boolean requestPermission(String permission) {
        return false;
    }

    public void isPermissionGranted(boolean isGranted, String permission) {
    }

    protected void showLoading(String message) {
    }

    protected void hideLoading() {
    }

    protected void showSnackbar(String message) {
    }
}
