package com.telrania.vampirer;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EmojiBSFragment extends BottomSheetDialogFragment {
}
