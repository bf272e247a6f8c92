package com.telrania.vampirer.views;

import android.content.Context;
import android.widget.ImageView;

public class StickerView extends ImageView {
    public StickerView(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
    }

    public int getStickerAlpha() {
        return getImageAlpha();
    }
}
