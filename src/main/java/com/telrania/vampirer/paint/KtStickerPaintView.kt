package com.telrania.vampirer.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.telrania.vampirer.R

/**
 * Shows a sticker and paints finger strokes over its own pixels only. The view takes the
 * sticker's aspect, so its drawing cache is the painted sticker without margins.
 */
class KtStickerPaintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private class Stroke(val path: Path, var color: Int)

    private var mBitmap: Bitmap? = null
    private val mStrokes = ArrayList<Stroke>()
    private val mUndoneStrokes = ArrayList<Stroke>()
    // The first colour of the list, which the screen highlights when it opens.
    private var mBrushColor = ContextCompat.getColor(context, R.color.colorBrown)
    private var mMultiColorMode = false
    private var mBrushVisible = true
    private var mBrushX = -1f
    private var mBrushY = -1f
    private val mBrushSize = 20 * resources.displayMetrics.density
    private val mBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    // SRC_ATOP keeps the sticker's alpha: strokes show only where the sticker has pixels.
    private val mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mBrushSize
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    // The brush mark: a ring at the finger.
    private val mBrushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.GRAY
    }

    fun setBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
        requestLayout()
        invalidate()
    }

    fun setBrushColor(color: Int) {
        mBrushColor = color
        // In single-colour mode every stroke, undone ones too, takes the new colour.
        if (!mMultiColorMode) {
            (mStrokes + mUndoneStrokes).forEach { it.color = color }
            invalidate()
        }
    }

    fun onUndoClick() {
        if (mStrokes.isNotEmpty()) {
            mUndoneStrokes.add(mStrokes.removeAt(mStrokes.size - 1))
            invalidate()
        }
    }

    fun onRedoClick() {
        if (mUndoneStrokes.isNotEmpty()) {
            mStrokes.add(mUndoneStrokes.removeAt(mUndoneStrokes.size - 1))
            invalidate()
        }
    }

    fun setMultiColorMode(multiColorMode: Boolean) {
        mMultiColorMode = multiColorMode
    }

    fun setBrushVisibility(visible: Boolean) {
        mBrushVisible = visible
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bitmap = mBitmap ?: return
        // The largest size of the sticker's aspect that fits the given space.
        val scale = minOf(measuredWidth.toFloat() / bitmap.width,
            measuredHeight.toFloat() / bitmap.height)
        setMeasuredDimension((bitmap.width * scale).toInt(), (bitmap.height * scale).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = mBitmap ?: return
        // A layer of its own, so only the sticker's alpha masks the strokes.
        val layer = canvas.saveLayer(null, null)
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), mBitmapPaint)
        for (stroke in mStrokes) {
            mStrokePaint.color = stroke.color
            canvas.drawPath(stroke.path, mStrokePaint)
        }
        canvas.restoreToCount(layer)
        if (mBrushVisible && mBrushX >= 0) {
            canvas.drawCircle(mBrushX, mBrushY, mBrushSize / 2, mBrushPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mBrushX = event.x
        mBrushY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path()
                // A tap paints a dot.
                path.moveTo(event.x, event.y)
                path.lineTo(event.x, event.y)
                mStrokes.add(Stroke(path, mBrushColor))
                // A new stroke ends what redo could give back.
                mUndoneStrokes.clear()
            }
            MotionEvent.ACTION_MOVE -> mStrokes.last().path.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }
}
