package com.telrania.vampirer;

import android.graphics.Bitmap;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class StickerBSFragment extends BottomSheetDialogFragment {
    private final int[] mDrawables;
    private StickerListener mStickerListener;

    public StickerBSFragment(int[] drawables) {
        mDrawables = drawables;
    }

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }
}
