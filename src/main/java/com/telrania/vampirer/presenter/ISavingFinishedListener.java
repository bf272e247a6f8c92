package com.telrania.vampirer.presenter;

/**
 * Told the path of the saved picture, or null when saving failed.
 */
public interface ISavingFinishedListener {
    void onSavingFinished(String path);
}
