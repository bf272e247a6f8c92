package com.telrania.vampirer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class TextEditorDialogFragment extends DialogFragment {
    private TextEditor mTextEditor;

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(appCompatActivity.getSupportFragmentManager(), TextEditorDialogFragment.class.getSimpleName());
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }
}
