/*
 * Shows one sticker set, given as drawable resource ids, in a bottom-sheet grid and reports the
 * sticker tapped. The BaseAdapter shows each id in an image row and reuses recycled rows. A tap
 * decodes only that resource into a Bitmap, passes it to StickerListener and closes the sheet.
 */
package com.telrania.vampirer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with a grid of one sticker set. A tap hands that sticker's Bitmap to the listener
 * and closes the sheet.
 */
public class StickerBSFragment extends BottomSheetDialogFragment {
    /**
     * Held as given; its order is the grid's order, and grid positions index straight into it.
     */
    private final int[] mDrawables;
    private StickerListener mStickerListener;

    public StickerBSFragment(int[] drawables) {
        mDrawables = drawables;
    }

    public void setStickerListener(StickerListener stickerListener) {
        // Must be set before a tap, since the click handler calls it without a null check.
        mStickerListener = stickerListener;
    }

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell per resource id; an empty array shows an empty grid.
                return mDrawables.length;
            }

            @Override
            public Object getItem(int position) {
                return mDrawables[position];
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the row id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; the row layout's root must be an ImageView for
                // this cast.
                ImageView imageView = (ImageView) (convertView != null ? convertView
                        : inflater.inflate(R.layout.vampire_recycler_row_item, parent, false));
                imageView.setImageResource(mDrawables[position]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decoding happens only on a tap, so the grid holds just resource ids and a decode
                // runs once per pick, at full resource size.
                mStickerListener.onStickerClick(BitmapFactory.decodeResource(getResources(), mDrawables[position]));
                dismiss();
            }
        });
        return gridView;
    }
}
