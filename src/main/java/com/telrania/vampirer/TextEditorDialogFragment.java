/*
 * Collects a text and a colour in a dialog and hands both to TextEditor on Done. The static show
 * creates and shows the fragment and returns it so the caller can attach the listener. Tapping a
 * swatch updates mColorCode and the edit text's colour, and Done passes the current text and
 * colour, then closes the dialog.
 */
package com.telrania.vampirer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog to type a text and pick its colour; Done hands both to the listener.
 */
public class TextEditorDialogFragment extends DialogFragment {
    private TextEditor mTextEditor;
    private EditText mAddTextEditText;
    /**
     * Stays black unless a swatch is tapped.
     */
    private int mColorCode = Color.BLACK;

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(appCompatActivity.getSupportFragmentManager(), TextEditorDialogFragment.class.getSimpleName());
        // The listener is needed only when Done is tapped, so the caller can still set it on the
        // returned fragment after show.
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        // A swatch gives its background colour to the text.
        ViewGroup colourRow = view.findViewById(R.id.colour_row);
        for (int i = 0; i < colourRow.getChildCount(); i++) {
            colourRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each swatch must have a plain colour background for this cast.
                    mColorCode = ((ColorDrawable) v.getBackground()).getColor();
                    mAddTextEditText.setTextColor(mColorCode);
                }
            });
        }
        view.findViewById(R.id.add_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field passes an empty string, not null.
                mTextEditor.onDone(mAddTextEditText.getText().toString(), mColorCode);
                dismiss();
            }
        });
        return view;
    }
}
