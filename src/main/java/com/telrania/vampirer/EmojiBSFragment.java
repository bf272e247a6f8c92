/*
 * Lists a fixed set of emoji in a bottom-sheet grid and reports the one tapped. onCreateView turns
 * the code points into strings, and a plain ArrayAdapter shows each one as a text row. The click
 * handler passes the chosen string to the listener set beforehand, then closes the sheet.
 */
package com.telrania.vampirer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet showing a grid of emoji. A tap hands that emoji to the listener and closes the
 * sheet.
 */
public class EmojiBSFragment extends BottomSheetDialogFragment {
    /**
     * Kept as code points, not chars, because most lie above 0xFFFF and need two chars each.
     */
    private static final int[] EMOJI_CODE_POINTS = {0x1F9DB, 0x1F987, 0x1FA78, 0x1F480, 0x1F47B, 0x1F383,
            0x1F319, 0x1F577, 0x1F578, 0x2620, 0x1F9DF, 0x1F52A, 0x2764, 0x1F608, 0x1F631, 0x1F602};

    /**
     * Must be set before the user taps, because the click handler calls it without a null check.
     */
    private EmojiListener mEmojiListener;

    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint : EMOJI_CODE_POINTS) {
            // Character.toChars gives two chars for 0x1F9DB and one for 0x2620, so each string
            // holds exactly one whole emoji.
            emojis.add(new String(Character.toChars(codePoint)));
        }
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        gridView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, emojis));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the strings themselves, so the cast always holds.
                mEmojiListener.onEmojiClick((String) parent.getItemAtPosition(position));
                dismiss();
            }
        });
        return gridView;
    }
}
