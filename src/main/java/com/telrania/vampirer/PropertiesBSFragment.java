package com.telrania.vampirer;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PropertiesBSFragment extends BottomSheetDialogFragment {
}
