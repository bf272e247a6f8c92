package com.telrania.vampirer.backgroundtasks;

import android.content.Context;

/**
 * SaveBitmapTask under the name the paint screen uses. The only type is "main",
 * SaveBitmapTask.TYPE_ONE.
 */
public class NewSaveBitmapTask extends SaveBitmapTask {
    public NewSaveBitmapTask(final Context context, final String type, final Callback callback) {
        super(context, callback);
    }

    public interface Callback extends SavingFinishedListener {
    }
}
