package com.telrania.vampirer.paint

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

class KtStickerPaintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setBitmap(bitmap: Bitmap?) {}

    fun setBrushColor(color: Int) {}

    fun onUndoClick() {}

    fun onRedoClick() {}

    fun setMultiColorMode(multiColorMode: Boolean) {}

    fun setBrushVisibility(visible: Boolean) {}
}
