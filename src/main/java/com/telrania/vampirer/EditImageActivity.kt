/*
 * Builds a photo-editing screen that layers a background bitmap, a movable cutout and user-added
 * sticker images in a FrameLayout, with a PhotoEditor overlay on top for brush strokes, text and
 * emoji. The caller stores the bitmaps through the companion's setBitmapimage before launching.
 * onCreate then calls initViews and shows them, and it finishes at once if either bitmap is
 * missing. A horizontal strip of category buttons opens a StickerBSFragment for the matching array
 * in vampireList. Each sticker the user picks becomes a new ImageView in container and also
 * becomes mImageStickerView, the view that the flip, delete, paint, erase and alpha controls act
 * on. Saving snapshots mFlStickers for StickerActivity, then shows an ad dialog; dismissing that
 * dialog opens StickerActivity and finishes this screen.
 */
package com.telrania.vampirer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.vampirer.paint.StickerPaintActivity
import com.telrania.vampirer.pojos.vampirelistPojo
import com.telrania.vampirer.presenter.MultiTouch
import com.telrania.vampirer.utils.MultiTouchListener
import com.telrania.vampirer.views.StickerView
import com.facebook.ads.NativeAd

import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView

import java.io.File
import java.io.IOException

/**
 * Passes itself to every MultiTouchListener it creates and to the sticker adapter. Button clicks
 * for the editing tools all come back through onClick.
 */
class EditImageActivity(): BaseActivity(),View.OnClickListener, MultiTouch {
    /**
     * Built in initViews. Every tool handler reaches it through !!, so none of them may run before
     * initViews has finished.
     */
    private var mPhotoEditor: PhotoEditor? = null
    private var mPropertiesBSFragment: PropertiesBSFragment? = null
    private var mEmojiBSFragment: EmojiBSFragment? = null
    private var mStickerBSFragment: StickerBSFragment? = null
    private var mTxtCurrentTool: TextView? = null
    private lateinit var mFlStickers:FrameLayout
    private var mAdDialog: Dialog? = null
    /**
     * Null until setCurrentEdit assigns it. The main-image click handler and the save handler
     * catch the NullPointerException that !! throws while it is still null.
     */
    private var mCurrentView: StickerView? = null
    private lateinit var mViews: ArrayList<View>
    /**
     * The sticker that the flip, delete, paint, erase and both alpha bars act on. Delete sets it
     * to null for a moment, then reselects the last child of container.
     */
    private var mImageStickerView: ImageView? = null

    private var mFlBg: FrameLayout? = null
    private var mFlSave: FrameLayout? = null
    /**
     * Resolved from colorPrimary in onCreate and used only to tint the thumb of mSbBg.
     */
    private var mFocusedColor: Int = 0

    internal lateinit var mainimage:ImageView
    internal lateinit var croppedimage:ImageView

    /**
     * Holds the sticker ImageViews, with the newest one last. The delete handler treats fewer than
     * two remaining children as nothing left to edit.
     */
    internal lateinit var   container:FrameLayout

    var adfull:Boolean = false

    /**
     * Toggles between 0 and 180 degrees over 250 ms. Any angle other than exactly 180 targets 180.
     * For example, a tap at 90 degrees during a running flip continues on to 180 rather than going
     * back to 0.
     */
    private fun animateStickerFlip() {
        mImageStickerView?.let {
            it.animate().rotationY(if (it.rotationY == 180f) 0f else 180f).setDuration(250).start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        container  = findViewById(R.id.containerr)

        mainimage = findViewById(R.id.mainimage)
        croppedimage = findViewById(R.id.croppedimage)


        // A view keeps only one OnTouchListener, so onCreate replaces this one with a
        // MultiTouchListener once the bitmaps load.
        croppedimage.setOnTouchListener(MultiTouchListenerAlpha(this))
        mPhotoEditor = PhotoEditor.Builder(this, findViewById(R.id.photoEditorView)).build()
        mPropertiesBSFragment = PropertiesBSFragment()
        // Passes the colour, opacity and brush size from the properties sheet straight to
        // PhotoEditor. The size is converted to a float.
        mPropertiesBSFragment!!.setPropertiesChangeListener(object : PropertiesBSFragment.Properties {
            override fun onColorChanged(colorCode: Int) {
                mPhotoEditor!!.brushColor = colorCode
            }

            override fun onOpacityChanged(opacity: Int) {
                mPhotoEditor!!.setOpacity(opacity)
            }

            override fun onBrushSizeChanged(brushSize: Int) {
                mPhotoEditor!!.brushSize = brushSize.toFloat()
            }
        })
        mEmojiBSFragment = EmojiBSFragment()
        mEmojiBSFragment!!.setEmojiListener(object : EmojiBSFragment.EmojiListener {
            override fun onEmojiClick(emojiUnicode: String) {
                mPhotoEditor!!.addEmoji(emojiUnicode)
            }
        })

        mTxtCurrentTool = findViewById(R.id.txtCurrentTool)
        findViewById<ImageView>(R.id.imgEmoji).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgPencil).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgText).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnEraser).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgUndo).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgRedo).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgGallery).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSave).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)

        // Not cancelable, so only code can dismiss it. Its dismiss listener, set in showad, is
        // what moves on to StickerActivity.
        addialogmain = Addialogmain(this)
        addialogmain.setCancelable(false)


        val vampireRecycler =findViewById<RecyclerView>(R.id.vampire_recycler)

        // Divider decoration that draws nothing
        vampireRecycler.addItemDecoration(object : DividerItemDecoration(this@EditImageActivity, LinearLayoutManager.HORIZONTAL) {
            // Only drawing is suppressed. getItemOffsets is inherited, so each item is still
            // spaced by the width of the divider drawable.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            }
        })
        val linearHorizontallayoutManager = SpeedyLinearLayoutManager(this@EditImageActivity, LinearLayoutManager.HORIZONTAL, false)
        vampireRecycler.setLayoutManager(linearHorizontallayoutManager )
        val recyclerHorizontalListAdapter = RecyclerViewHorizontalListAdapter(buttonlist1,this@EditImageActivity)
        recyclerHorizontalListAdapter.notifyDataSetChanged()
        vampireRecycler.adapter = recyclerHorizontalListAdapter
        // With the eight entries of buttonlist1, the target is 8. The delayed runnable below
        // scrolls back to 0, so the strip sweeps to its end and returns.
        vampireRecycler.smoothScrollToPosition(recyclerHorizontalListAdapter.getItemCount())
        vampireRecycler.postDelayed(object : Runnable {
            override fun run() {
                // Scroll back to the first item after 1000ms
                linearHorizontallayoutManager.smoothScrollToPosition(vampireRecycler, RecyclerView.State(), 0)
            }
        }, 1000)


        // Stores the eight sticker arrays in the vampirelistPojo property declared further down.
        // That property shadows the class name in this scope.
        vampirelistPojo.setList(vampireList)
        seekBar = findViewById(R.id.seekbar)
        // Starts as a Toast with no view. showAToast relies on that: its first call fails on
        // view!! and builds a text toast instead.
        toast= Toast(this)
        mViews = ArrayList()
    }

    /**
     * Shows one category button per entry. A tap on row n opens the stickers in vampireList[n].
     * buttonlist1 and vampireList therefore have to keep the same order: suit, face, eye, mouth,
     * lens, tooth, blood, weapon.
     */
    inner class RecyclerViewHorizontalListAdapter(val list: IntArray, internal var context: Context) : RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.ListViewHolder>() {

        /**
         * -1 means no category has been tapped yet.
         */
        var selectedindex=-1
        /**
         * The last tapped row's ImageView. Its tag holds the adapter position it was bound at.
         */
        var selectedHolder : ImageView ?= null


        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder:ListViewHolder, position: Int) {

            // This icon is overwritten straight away by the buttonlist1 icon below.
            holder.imageView.setImageResource(list[holder.getAdapterPosition()])

            // Stores the position in the view so the click handler reads the row it was last bound
            // to, even after recycling.
            holder.imageView.setTag(holder.getAdapterPosition())
            // Both branches set the same buttonlist1 icon, so a selected row looks like any other
            // row.
            if (holder.getAdapterPosition() == selectedindex) {
                holder.imageView.setImageResource(buttonlist1[position])
            } else {
                holder.imageView.setImageResource(buttonlist1[position])
            }

            holder.imageView.setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View) {
                    // Restores the previous row's icon only if that view still carries the
                    // selected index. A recycled view bound to another row is left alone.
                    if (selectedHolder != null) {
                        val prevSelectedIndex = selectedHolder!!.getTag() as Int
                        if (prevSelectedIndex == selectedindex) {
                            selectedHolder!!.setImageResource(buttonlist1[selectedindex])
                        }
                    }
                    selectedindex = holder.imageView.getTag() as Int
                    selectedHolder = v as ImageView
                    holder.imageView.setImageResource(buttonlist1[selectedindex])

                    // A new sheet is built on every tap. For example, tapping row 2 passes
                    // eyeStickers.
                    mStickerBSFragment =
                        StickerBSFragment(vampireList[holder.getAdapterPosition()])
                    mStickerBSFragment!!.show(
                        supportFragmentManager,
                        mStickerBSFragment!!.getTag()
                    )
                    // show only commits the fragment transaction asynchronously, so this listener
                    // is in place before the sheet can report a sticker tap.
                    mStickerBSFragment!!.setStickerListener(object : StickerBSFragment.StickerListener {
                        override fun onStickerClick(bitmap: Bitmap) {
                            addStickerViewBitmap(bitmap)
                        }
                    })
                }

            })
        }





        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vampire_recycler_row_item, parent, false)

            return ListViewHolder(root)
        }


        inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            internal var imageView: ImageView = view.findViewById(R.id.vampire_image_row)

        }

    }




    internal lateinit  var toast:Toast







    /**
     * After removal, the last remaining child of container is cast to ImageView and selected
     * through onStickerTouch. So at least one ImageView child must remain.
     */
    private fun onStickerDeleteClick() {
        mImageStickerView?.let { stickerView ->
            container.removeView(stickerView)
            Log.e("child count", container.childCount.toString())
            mImageStickerView = null
            onStickerTouch (container.getChildAt(container.childCount - 1) as ImageView)
            // For example, removing the only added sticker leaves one child: the sticker tools and
            // mSbBg are hidden until addStickerViewBitmap shows them again.
            if (container.childCount < 2) {
                findViewById<LinearLayout>(R.id.ll_sticker_content).setVisibility(View.GONE)
                mSbBg.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Hands the bitmap over through a static setter on StickerPaintActivity, not through the
     * intent. The cast assumes the drawable is a BitmapDrawable, which holds for views filled with
     * setImageBitmap. The edited result comes back in onActivityResult under
     * RC_STICKER_PAINT_ACTIVITY.
     */
    private fun onStickerPaintClick() {
        mImageStickerView?.let { stickerView ->
            val bitmap: Bitmap? = (stickerView.drawable as BitmapDrawable).bitmap
            bitmap?.let {
                val intent = Intent(this, StickerPaintActivity::class.java)
                StickerPaintActivity.setBitmapimage(it)
                Log.e("control", "inside on paint")
                startActivityForResult(intent, RC_STICKER_PAINT_ACTIVITY)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun saveImage() {
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showLoading("Saving...")
            // Names the file after the current time in milliseconds, for example <millis>.png, at
            // the root of external storage, so each save gets a new name.
            val file = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + System.currentTimeMillis()
                        .toString() + ".png"
            )
            try {
                file.createNewFile()

                // Both callbacks hide the loading indicator before showing the outcome.
                mPhotoEditor!!.saveAsFile(file.absolutePath, object : PhotoEditor.OnSaveListener {
                    override fun onFailure(exception: Exception) {
                        hideLoading()
                        showSnackbar("Failed to save Image")
                    }

                    override fun onSuccess(imagePath: String) {
                        hideLoading()
                        showSnackbar("Image Saved Successfully")
                    }
                })
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The activity's own views, which onCreate and initViews point at this activity's layout.
     */
    lateinit var mSbBg: SeekBar
    /**
     * The alpha bar that ApplyAlpha wires up. The delete handler hides it once a single child is
     * left in container.
     */
    lateinit var seekBar: SeekBar

    /**
     * Turns off edit mode on the previous view before enabling it on the new one, so at most one
     * StickerView is in edit mode at a time.
     */
    private fun setCurrentEdit(stickerView: StickerView) {
        mCurrentView?.setInEdit(false)
        mCurrentView = stickerView
        mCurrentView!!.setInEdit(true)
    }
    /**
     * Cancel only closes the dialog. Discard finishes the activity without saving.
     */
    private fun showSaveDialog() {
        val builder =
            AlertDialog.Builder(this)
        builder.setMessage("Are you want to exit without saving image ?")
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.dismiss() }
        builder.setNeutralButton(
            "Discard"
        ) { dialog, which -> finish() }
        builder.create().show()
    }

    companion object {
        /**
         * onActivityResult reads the edited sticker's file path under this key, for both paint and
         * erase results.
         */
        const val EXTRA_IMAGE_PATH = "android.intent.extra.IMAGE_PATH"
        var EXTRA_IMAGE_PATHS: String = "extra_image_paths"
            private set
        private val TAG = EditImageActivity::class.java.simpleName
        /**
         * onActivityResult compares the request code against all four codes (1, 2, 52, 53), so
         * they must stay distinct.
         */
        private const val RC_STICKER_PAINT_ACTIVITY = 1
        private const val RC_ERASE_CROP_ACTIVITY = 2
        private var CAMERA_REQUEST = 52
        private var PICK_REQUEST = 53

        /**
         * Static, so these bitmaps stay referenced after the activity finishes, until the next
         * setBitmapimage call replaces them.
         */
        lateinit var  backgroundBitmap:Bitmap
        lateinit var croppedBitmap:Bitmap
        var x:Float = 0.0f
        var y:Float = 0.0f


        /**
         * Wraps the single path in a one-element list and uses the list overload.
         */
        fun launch(context: Context, imagePath: String) {
            val arrayList = ArrayList<String>()
            arrayList.add(imagePath)
            launch(context, arrayList)
        }

        /**
         * Puts the paths into the intent but sets no bitmaps.
         */
        fun launch(context: Context, imagesPath: ArrayList<String>) {
            val intent = Intent(context, EditImageActivity::class.java)
            intent.putExtra(
                EXTRA_IMAGE_PATHS,
                imagesPath
            )
            context.startActivity(intent)
        }

        /**
         * Must run before the activity is launched. onCreate reads backgroundBitmap and
         * croppedBitmap, and if either is still uninitialized the access throws, is caught, and the
         * activity finishes at once.
         */
        fun setBitmapimage(background:Bitmap,cropped:Bitmap,x:Float,y:Float){
            backgroundBitmap=background
            croppedBitmap=cropped

            this.x=x
            this.y=y
        }

    }




    /**
     * The order is fixed: full screen, content view, initViews, then the alpha bar and the
     * bitmaps, because the later steps read views that initViews looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeFullScreen()
        setContentView(R.layout.activity_edit_image)
        initViews()

        mFocusedColor = ContextCompat.getColor(
            this@EditImageActivity,
            R.color.colorPrimary
        )
        mAdDialog = Dialog(this@EditImageActivity)
        mAdDialog!!.setContentView(R.layout.dialog_ad)

        mFlStickers = findViewById(R.id.fl_stickers)
        mSbBg = findViewById(R.id.sb_bg)
        // SRC_ATOP tints only the opaque pixels of the thumb, so its shape is kept.
        mSbBg.getThumb()
            .setColorFilter(
                mFocusedColor,
                PorterDuff.Mode.SRC_ATOP
            )
        // imageAlpha runs from 0 (transparent) to 255 (opaque), and progress goes in unchanged.
        // The bar's max therefore decides whether full opacity can be reached. The change is
        // ignored while no sticker is selected.
        mSbBg.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                Log.e("coming", "progressbar")
                mImageStickerView?.let {
                    it.imageAlpha = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {


            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Any failure in this block, including reading a bitmap that was never set, finishes the
        // activity.
        try {
            mainimage.setImageBitmap(backgroundBitmap)
            // PhotoEditor saves only when its view holds a picture: a clear one of the same size.
            findViewById<PhotoEditorView>(R.id.photoEditorView).source
                .setImageBitmap(Bitmap.createBitmap(backgroundBitmap.width, backgroundBitmap.height, Bitmap.Config.ARGB_8888))
            croppedimage.setImageBitmap(croppedBitmap)
            // The 5-pixel padding leaves room for the selection frame drawn as the background.
            croppedimage.setPadding(5,5,5,5)

                // Shows the cutout at half its pixel size, centred. For example, an 800×600 cutout
                // gets a 400×300 view.
                var param:FrameLayout.LayoutParams =FrameLayout.LayoutParams(croppedBitmap.width/2,croppedBitmap.height/2)
                param.gravity= Gravity.CENTER




                croppedimage.setLayoutParams(param)
                croppedimage.setBackgroundResource(R.drawable.shape_sticker_background)
                croppedimage.setOnTouchListener(MultiTouchListener(this,croppedimage))
                // Makes the cutout the first selected sticker, so the tools act on it before any
                // sticker is added.
                mImageStickerView = croppedimage

            // Tapping the background leaves edit mode on mCurrentView. When nothing is selected,
            // the NullPointerException is caught.
            mainimage.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    try {
                        mCurrentView!!.setInEdit(false)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            })

            }
        catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        findViewById<ImageView>(R.id.iv_sticker_flip)
            .setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    animateStickerFlip()
                }
            })
        // After the delete, exactly one remaining child also hides seekBar. mSbBg was already
        // hidden inside onStickerDeleteClick.
        findViewById<ImageView>(R.id.iv_sticker_delete)
            .setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    onStickerDeleteClick()
                    if (container.childCount == 1) {
                        if (seekBar.getVisibility() == View.VISIBLE) {
                            seekBar.setVisibility(View.GONE)
                        }
                    }
                }
            })
        findViewById<ImageView>(R.id.iv_sticker_paint)
            .setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    onStickerPaintClick()
                }
            })
        // Same handoff as paint: the bitmap goes through a static setter on NewEraseCropActivity,
        // and the result comes back under RC_ERASE_CROP_ACTIVITY.
        findViewById<ImageView>(R.id.iv_sticker_erase)
            .setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    mImageStickerView?.let { stickerView ->
                        val bitmap: Bitmap? = (stickerView.drawable as BitmapDrawable).bitmap
                        bitmap?.let {
                            val intent = Intent(this@EditImageActivity, NewEraseCropActivity::class.java)
                            NewEraseCropActivity.setBitmapimage(it)
                            Log.e("control", "inside on paint")
                            startActivityForResult(intent, RC_ERASE_CROP_ACTIVITY)
                        }
                    }
                }
            })




    }



    /**
     * Dismissing a dialog that is still showing before the window goes away avoids a leaked-window
     * error.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (addialogmain.isShowing()) {
            addialogmain.dismiss()
        }
    }



    @SuppressLint("ClickableViewAccessibility")
    fun ApplyAlpha() {
        try {
            mCurrentView!!.setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(
                    v: View?,
                    event: MotionEvent?
                ): Boolean {
                    seekBar.setProgress(mCurrentView!!.getStickerAlpha())
                    // Returning false leaves the touch unconsumed, so other handling of the same
                    // event still runs.
                    return false
                }
            })
            seekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    try {
                        mImageStickerView?.setImageAlpha(progress)
                    } catch (e: NullPointerException) {
                        showAToast("Click on Sticker To Apply blend")
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the sticker on top as the last child of container, at half size and centred. For
     * example, a 512×512 bitmap gets a 256×256 view. The new sticker becomes the only one with a
     * selection frame and the target of the sticker tools.
     */
    fun addStickerViewBitmap(bitmap: Bitmap) {
        var stickerView = ImageView(this)
        stickerView.setImageBitmap(bitmap)
        stickerView.setBackgroundResource(R.drawable.shape_sticker_background)
        stickerView.setOnTouchListener(MultiTouchListener(this,stickerView))

        stickerView.setPadding(5,5,5,5)
        var param:FrameLayout.LayoutParams =FrameLayout.LayoutParams(bitmap.getWidth()/2,bitmap.getHeight()/2)
        param.gravity= Gravity.CENTER
        var count=container.childCount
        // Clears the frame on every existing child so that only the new sticker shows one.
        for (i in 0 until count) {
            container.getChildAt(i).setBackgroundResource (0)
        }
        container.addView(stickerView, param)
        // Shows the sticker tools and mSbBg again if a delete had hidden them.
        if (findViewById<LinearLayout>(R.id.ll_sticker_content).getVisibility()==View.GONE){
            findViewById<LinearLayout>(R.id.ll_sticker_content).setVisibility(View.VISIBLE)
        }
        if (findViewById<AppCompatSeekBar>(R.id.sb_bg).getVisibility()==View.GONE){
            findViewById<AppCompatSeekBar>(R.id.sb_bg).setVisibility(View.VISIBLE)
        }
        mImageStickerView = stickerView
        Log.e("childcount",""+container.childCount)
    }


    /**
     * Returns false when there is no active network. showad and showNativeAdFull use it to decide
     * whether to show an ad at all.
     */
    fun isNetworkAvailable(): Boolean {
        var cm: ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected()
    }



    /**
     * Only a grant triggers the save. A denial is ignored.
     */
    override fun isPermissionGranted(
        isGranted: Boolean,
        permission: String
    ) {
        if (isGranted) {
            saveImage()
        }
    }





    /**
     * Camera and gallery results replace the background and clear the PhotoEditor layer. Sticker
     * views in container are kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                mPhotoEditor!!.clearAllViews()
                // Without an output URI, the camera app returns a thumbnail Bitmap in the data
                // extra. That thumbnail becomes the background.
                val photo = data?.extras!!["data"] as Bitmap
                mainimage.setImageBitmap(photo)
            } else if (requestCode == PICK_REQUEST) {
                try {
                    mPhotoEditor!!.clearAllViews()
                    val uri = data?.data
                    val bitmap =
                        MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    mainimage.setImageBitmap(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // decodeFile returns null for a path it cannot decode, and setImageBitmap(null) then
        // leaves the sticker blank.
        if (requestCode == RC_STICKER_PAINT_ACTIVITY && resultCode == RESULT_OK && data != null) {
            mImageStickerView?.setImageBitmap(
                BitmapFactory.decodeFile(
                    data.getStringExtra(
                        EXTRA_IMAGE_PATH
                    )
                )
            )
        }

        if (requestCode == RC_ERASE_CROP_ACTIVITY && resultCode == RESULT_OK && data != null) {
            mImageStickerView?.setImageBitmap(
                BitmapFactory.decodeFile(
                    data.getStringExtra(
                        EXTRA_IMAGE_PATH
                    )
                )
            )
        }
    }

    /**
     * Not cancelable, so the user must answer: Yes finishes the activity and No closes the dialog.
     */
    override fun onBackPressed() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setIcon(R.mipmap.ic_launcher)
        alertDialog.setTitle("Exit")
        alertDialog.setMessage("Do you really want to exit?")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("Yes",
            DialogInterface.OnClickListener { dialog, which -> //Action for "Yes".
                finish()
            })
        alertDialog.setNegativeButton("No") { dialog, which ->
            dialog!!.cancel()
        }
        // Showing Alert Message
        val alertDialog1 = alertDialog.create()
        alertDialog1.show()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgCamera -> {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(cameraIntent, CAMERA_REQUEST)
            }
            R.id.imgGallery -> {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "Select Picture"
                    ), PICK_REQUEST
                )
            }
            // The order matters here. Leave edit mode, enable the cache, strip every selection
            // frame (the stickers' and the text boxes'), then snapshot the stickers with the
            // editor's text, strokes and emoji over them, so no frame is baked into the picture
            // handed to StickerActivity.
            R.id.imgSave -> {
                 try {
                     // Leaves edit mode only when sticker_set is true. A null mCurrentView is
                     // caught.
                     if (sticker_set){

                         mCurrentView!!.setInEdit(false)

                     }
                 }
                catch (e:NullPointerException){
                    e.printStackTrace()
                }
                mFlStickers.setDrawingCacheEnabled(true)




                var count=container.childCount
                for (i in 0 until count) {
                    container.getChildAt(i).setBackgroundResource (0)
                }
                mPhotoEditor!!.clearHelperBox()
                // The bitmap is created from the drawing cache before destroyDrawingCache frees
                // that cache.
                StickerActivity.bitmapInformation(Bitmap.createBitmap(mFlStickers.drawingCache))
                mFlStickers.destroyDrawingCache()

                // Leads to StickerActivity once the ad dialog closes, or at once when offline.
                showad()

            }
            R.id.imgClose -> onBackPressed()
            R.id.imgEmoji -> {

                mEmojiBSFragment!!.show(
                    supportFragmentManager,
                    mEmojiBSFragment!!.tag
                )

            }


            // Turns on brush mode first, so the properties chosen in the sheet apply to the brush.
            R.id.imgPencil -> {
                mPhotoEditor!!.setBrushDrawingMode(true)
                mTxtCurrentTool!!.setText(R.string.label_brush)
                mPropertiesBSFragment!!.show(
                    supportFragmentManager,
                    mPropertiesBSFragment!!.tag
                )

            }
            // The text is added in the colour chosen in the dialog, and the tool label changes
            // only after Done.
            R.id.imgText -> TextEditorDialogFragment.show(this)
            .setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
                override fun onDone(inputText: String, colorCode: Int) {
                    mPhotoEditor!!.addText(inputText, colorCode)
                    mTxtCurrentTool!!.setText(R.string.label_text)

                }
            })
            R.id.btnEraser -> {
                mPhotoEditor!!.brushEraser()
                mTxtCurrentTool!!.setText(R.string.label_eraser)}
            // Undo and redo step through PhotoEditor's own strokes, text and emoji. Sticker views
            // in container are not affected.
            R.id.imgUndo -> mPhotoEditor!!.undo()
            R.id.imgRedo -> mPhotoEditor!!.redo()
        }
    }





    override fun onMultiTouch() {

    }

    /**
     * Also called by the delete handler to reselect. Clears every child's frame, then gives a
     * frame only to the touched view.
     */
    override fun onStickerTouch( stickerView: ImageView) {
        Log.e("control","onStickerTouch")
        var count=container.childCount
        for (i in 0 until count) {
          Log.e("remove","background resouce remove")
            container.getChildAt(i).setBackgroundResource(0)
        }
        mImageStickerView = stickerView
        stickerView.setBackgroundResource(R.drawable.shape_sticker_background)
    }

    /**
     * Gates the edit-mode reset in the save handler. It starts false.
     */
    internal var sticker_set:Boolean=false
    var vampirelistPojo: vampirelistPojo = vampirelistPojo()
    internal lateinit var addialogmain: Addialogmain
    internal var suitStickers = intArrayOf(
        R.drawable.vsuit1,

        R.drawable.vsuit2,

        R.drawable.vsuit3,

        R.drawable.vsuit4,

        R.drawable.vsuit5,

        R.drawable.vsuit6,

        R.drawable.vsuit7,

        R.drawable.vsuit8,


        R.drawable.vsuit9,

        R.drawable.vsuit10,

        R.drawable.vsuit11,

        R.drawable.vsuit12,

        R.drawable.vsuit13,

        R.drawable.vsuit14,

        R.drawable.vsuit15,

        R.drawable.vsuit16,

        R.drawable.image_suits_07,

        R.drawable.image_suits_08
    )


    internal var toothStickers = intArrayOf(


        R.drawable.tooth1,

        R.drawable.tooth2,

        R.drawable.tooth3,

        R.drawable.tooth4,

        R.drawable.tooth5,

        R.drawable.tooth6,

        R.drawable.tooth7,

        R.drawable.tooth8,

        R.drawable.tooth9,

        R.drawable.tooth10,

        R.drawable.image_tooth_011


    )
    internal var bloodStickers = intArrayOf(


        R.drawable.bloodstain1,

        R.drawable.bloodstain2,

        R.drawable.bloodstain3,

        R.drawable.bloodstain4,


        R.drawable.bloodstain5,

        R.drawable.bloodstain6,

        R.drawable.bloodstain7,

        R.drawable.bloodstain8,
        R.drawable.bloodstain9,

        R.drawable.bloodstain10,

        R.drawable.bloodstain11,

        R.drawable.bloodstain12,

        R.drawable.bloodstain13,

        R.drawable.bloodstain14,

        R.drawable.bloodstain15,

        R.drawable.bloodstain16,

        R.drawable.bloodstain17,

        R.drawable.bloodstain18,

        R.drawable.bloodstain19,

        R.drawable.bloodstain20,

        R.drawable.bloodstain21,

        R.drawable.bloodstain22,

        R.drawable.bloodstain23,

        R.drawable.bloodstain24,

        R.drawable.bloodstain25,

        R.drawable.bloodstain26,

        R.drawable.image_blood_strain_09,
        R.drawable.image_blood_strain_010,

        R.drawable.image_blood_strain_011,

        R.drawable.image_blood_strain_012,

        R.drawable.image_blood_strain_013,

        R.drawable.image_blood_strain_014,

        R.drawable.image_blood_strain_015,

        R.drawable.image_blood_strain_016,

        R.drawable.image_blood_strain_017,

        R.drawable.image_blood_strain_018

    )
    internal var mouthStickers = intArrayOf(





        R.drawable.image_mouth01,

        R.drawable.image_mouth02,

        R.drawable.image_mouth03,

        R.drawable.image_mouth04,

        R.drawable.vmouth1,

        R.drawable.vmouth2,

        R.drawable.vmouth3,

        R.drawable.vmouth4,

        R.drawable.vmouth5,

        R.drawable.vmouth6,

        R.drawable.vmouth7,

        R.drawable.vmouth8,

        R.drawable.vmouth9,

        R.drawable.vmouth10,

        R.drawable.vmouth11,

        R.drawable.vmouth12,

        R.drawable.vmouth13,

        R.drawable.vmouth14,

        R.drawable.vmouth15,

        R.drawable.vmouth16,

        R.drawable.vmouth17,

        R.drawable.vmouth18,

        R.drawable.vmouth19,

        R.drawable.vmouth20,

        R.drawable.vmouth21,

        R.drawable.vmouth22,

        R.drawable.vmouth23,

        R.drawable.vmouth24,

        R.drawable.vmouth25,

        R.drawable.vmouth26,

        R.drawable.vmouth27,

        R.drawable.vmouth28



    )
   internal var faceStickers = intArrayOf(


        R.drawable.image_face_mask01,

        R.drawable.image_face_mask02,

        R.drawable.image_face_mask03,

        R.drawable.image_face_mask04,

        R.drawable.image_face_mask05,

        R.drawable.image_face_mask06,

        R.drawable.image_face_mask07,

        R.drawable.image_face_mask08,

        R.drawable.image_face_mask09,

        R.drawable.image_face_mask10,

        R.drawable.image_face_mask11,

        R.drawable.image_face_mask12,

        R.drawable.image_face_mask13,

        R.drawable.image_face_mask14,

        R.drawable.vface1,

        R.drawable.vface2,

        R.drawable.vface3,

        R.drawable.vface4,

        R.drawable.vface5,

        R.drawable.vface6,

        R.drawable.vface7,

        R.drawable.vface8,

        R.drawable.vface9,

        R.drawable.vface10,

        R.drawable.vface11,

        R.drawable.vface12,

        R.drawable.vface13,

        R.drawable.vface14,

        R.drawable.image_face_015,

        R.drawable.image_face_016


    )
    internal var eyeStickers = intArrayOf(



        R.drawable.image_eye01,

        R.drawable.image_eye02,

        R.drawable.image_eye03,

        R.drawable.image_eye04,

        R.drawable.image_eye05,

        R.drawable.image_eye06,

        R.drawable.image_eye07,

        R.drawable.veye1,

        R.drawable.veye2,

        R.drawable.veye3,

        R.drawable.veye4,

        R.drawable.veye5,

        R.drawable.veye6,

        R.drawable.veye7,

        R.drawable.veye8,

        R.drawable.veye9,

        R.drawable.veye10,

        R.drawable.veye11,

        R.drawable.veye12,

        R.drawable.veye13,

        R.drawable.veye14,

        R.drawable.veye15,

        R.drawable.veye16,

        R.drawable.veye17,

        R.drawable.veye18,

        R.drawable.veye19,

        R.drawable.veye20,

        R.drawable.veye21,

        R.drawable.veye22,

        R.drawable.veye23,

        R.drawable.veye24,

        R.drawable.veye25,

        R.drawable.veye26,

        R.drawable.veye27,

        R.drawable.veye28,

        R.drawable.veye29,

        R.drawable.veye30,

        R.drawable.veye31,

        R.drawable.veye32,

        R.drawable.image_full_eye_016

)
     internal var lensStickers= intArrayOf(


        R.drawable.vlens1,

        R.drawable.vlens2,

        R.drawable.vlens3,

        R.drawable.vlens4,

        R.drawable.vlens5,

        R.drawable.vlens6,

        R.drawable.vlens7,

        R.drawable.vlens8,

        R.drawable.vlens9,

        R.drawable.vlens10,

        R.drawable.vlens11,

        R.drawable.vlens12,

        R.drawable.vlens13,

        R.drawable.vlens14,

        R.drawable.vlens15,

        R.drawable.vlens16,

        R.drawable.vlens17,

        R.drawable.vlens18,

        R.drawable.vlens19,

        R.drawable.vlens20,

        R.drawable.vlens21,

        R.drawable.vlens22,

        R.drawable.vlens23,

        R.drawable.image_lens_015


    )

     internal var weaponStickers = intArrayOf(




        R.drawable.vweapon1,

        R.drawable.vweapon2,

        R.drawable.vweapon3,

        R.drawable.vweapon4,

        R.drawable.vweapon5,

        R.drawable.vweapon6,

        R.drawable.vweapon7,

        R.drawable.vweapon8,

        R.drawable.vweapon9,

        R.drawable.vweapon10

    )

    internal var buttonlist1 = intArrayOf(

        R.drawable.suit_ds,

        R.drawable.face_s,

        R.drawable.eye_s,

        R.drawable.mouth_s,

        R.drawable.lens_s,

        R.drawable.tooth_s,

        R.drawable.bloodmark_s,

        R.drawable.weapon_s


    )
   internal var buttonlist = intArrayOf(

        R.drawable.suit_ds,

        R.drawable.tooth_ds,

        R.drawable.bloodmark_ds,

        R.drawable.mouth_ds,

        R.drawable.face_ds,

        R.drawable.eye_ds,

        R.drawable.lens_ds,

        R.drawable.weapon_ds

    )
    /**
     * The list index equals the button's row position, so this order must match buttonlist1.
     */
    internal var vampireList = listOf( suitStickers,faceStickers,eyeStickers,mouthStickers,lensStickers,toothStickers,bloodStickers,weaponStickers)

    /**
     * Reuses one Toast so that quick repeated calls replace the text instead of queueing messages.
     * When toast.view is null, !! throws and the catch builds a fresh text toast carrying st.
     */
    fun showAToast(st: String) {
        try {
            toast.view!!.isShown
            toast.setText(st)
        } catch (e: Exception) {
            toast = Toast.makeText(this@EditImageActivity, st, Toast.LENGTH_SHORT)
        }
        toast.show()
    }

    /**
     * Same flow as showad, with a progress dialog that shows the native ad. Dismissing it, or
     * having no network, opens StickerActivity and finishes this screen.
     */
    fun showNativeAdFull(nativeAd: NativeAd) {

        val progressDialog = ProgressDialogWithNativeAdfull(this@EditImageActivity, nativeAd)
        progressDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                var i = Intent(this@EditImageActivity, StickerActivity::class.java)
                startActivity(i)
                finish()
            }
        })


        if (isNetworkAvailable()) {
            progressDialog.show()
        } else {
            startActivity(Intent(this, StickerActivity::class.java))
            finish()
        }




    }
    fun showad(){

        // The listener is set before show, so any dismissal moves on to StickerActivity and
        // finishes this activity.
        addialogmain.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                var i = Intent(this@EditImageActivity, StickerActivity::class.java)
                startActivity(i)
                finish()
            }
        })

        // Offline, the dialog is skipped and StickerActivity opens directly.
        if (isNetworkAvailable()) {

            addialogmain.show()

        } else {

            startActivity(Intent(this, StickerActivity::class.java))
            finish()
        }

    }



}
