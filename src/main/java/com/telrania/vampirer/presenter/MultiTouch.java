package com.telrania.vampirer.presenter;

import android.widget.ImageView;

/**
 * Told by the touch listeners when a sticker of the editor is touched.
 */
public interface MultiTouch {
    void onMultiTouch();

    void onStickerTouch(ImageView stickerView);
}
