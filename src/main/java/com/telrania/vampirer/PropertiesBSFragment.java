/*
 * Lets the user adjust the brush from a bottom sheet and reports each change to the Properties
 * listener at once. One SeekBar listener serves both bars and picks the callback by the bar's id.
 * Each child of the colour row reports its background colour when tapped. The listener must be set
 * before the sheet is used, since no callback checks it for null.
 */
package com.telrania.vampirer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet showing the brush properties: opacity, size and colour. Each change goes to the
 * listener at once.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment {
    /**
     * Used with no null check, so it must be set before the sheet appears.
     */
    private Properties mProperties;

    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
        // One listener shared by both bars; the bar's id decides which callback runs.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getId() == R.id.sbOpacity) {
                    mProperties.onOpacityChanged(progress);
                } else {
                    mProperties.onBrushSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(seekBarListener);
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(seekBarListener);
        // A swatch gives its background colour to the brush.
        ViewGroup colourRow = view.findViewById(R.id.colour_row);
        // Every child of the row must have a plain colour background, because the cast to
        // ColorDrawable needs one.
        for (int i = 0; i < colourRow.getChildCount(); i++) {
            colourRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProperties.onColorChanged(((ColorDrawable) v.getBackground()).getColor());
                }
            });
        }
        return view;
    }
}
