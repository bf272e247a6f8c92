package com.telrania.vampirer.views;

import android.content.Context;
import android.widget.ImageView;

import com.telrania.vampirer.R;

/**
 * A sticker image on the picture. Only the sticker in edit shows its selection frame.
 */
public class StickerView extends ImageView {
    public StickerView(Context context) {
        super(context);
        // Room for the frame around the image.
        setPadding(5, 5, 5, 5);
    }

    public void setInEdit(boolean isInEdit) {
        setBackgroundResource(isInEdit ? R.drawable.shape_sticker_background : 0);
    }

    // The image alpha, 0-255.
    public int getStickerAlpha() {
        return getImageAlpha();
    }
}
