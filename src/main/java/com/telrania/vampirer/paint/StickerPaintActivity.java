/*
 * Lets the user paint over a bitmap that must be handed in through the static setBitmapimage
 * before the activity starts. onCreate passes that bitmap to the paint view. A horizontal swatch
 * list sets the brush colour, and five bottom controls, routed through
 * onStickerPaintActivityClick, trigger undo, redo, single or multi colour mode, and done. On done,
 * the paint view's drawing cache is copied and saved by NewSaveBitmapTask, whose callback returns
 * the saved path as the activity result and finishes. setColorFilter keeps exactly one matching
 * control highlighted.
 */
package com.telrania.vampirer.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.vampirer.EditImageActivity;
import com.telrania.vampirer.R;
import com.telrania.vampirer.backgroundtasks.NewSaveBitmapTask;

import de.hdodenhof.circleimageview.CircleImageView;

public class StickerPaintActivity extends AppCompatActivity {
  /**
   * Static so it outlives the caller's screen; onCreate reads it once, so it must be set before
   * the activity is created.
   */
  static Bitmap stickerBitmap = null;

  public static void setBitmapimage(Bitmap bitmap) {
    stickerBitmap = bitmap;
  }

  /**
   * Inner class, so it reads the activity's colour arrays and paint view directly. The item count
   * comes from the color_names string array, which must not be longer than the 20-entry colour
   * arrays, or binding would index past them.
   */
  private class RvHairColorsAdapter extends RecyclerView.Adapter<RvHairColorsAdapter.ViewHolder> {
    /**
     * This initializer uses the activity's resources; it runs when onCreate constructs the
     * adapter, after setContentView.
     */
    private final String[] mArrColorNames = getResources().getStringArray(R.array.color_names);
    /**
     * Index of the swatch whose name is highlighted; it starts at 0, so the first name shows as
     * selected.
     */
    private int mViewPosition = 0;

    @Override
    public int getItemCount() {
      return mArrColorNames.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
      // The thumbnail colour is blended over the circle image with SCREEN, which brightens instead
      // of replacing the pixels.
      viewHolder.mCiv.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this,
          mArrThumbnailColors[i]), PorterDuff.Mode.SCREEN);
      viewHolder.mTextName.setText(mArrColorNames[i]);
      viewHolder.mLl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition reads the holder's current position at click time, rather than the
          // index captured when the listener was bound. The same index picks the brush colour from
          // mArrColors.
          mStickerPaintView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this,
              mArrColors[viewHolder.getAdapterPosition()]));
          mViewPosition = viewHolder.getAdapterPosition();
          // Rebinding every item lets the previously selected name fall back to the deactivated
          // colour.
          notifyDataSetChanged();
        }
      });
      // Set on every bind because recycled holders keep the text colour from their previous item.
      viewHolder.mTextName.setTextColor(mViewPosition == i ?
          mActivatedColor : mDeactivatedColor);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      return new ViewHolder(getLayoutInflater()
          .inflate(R.layout.item_rv_colors, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      private final LinearLayout mLl;
      private final CircleImageView mCiv;
      private final TextView mTextName;

      ViewHolder(@NonNull View view) {
        super(view);
        mLl = view.findViewById(R.id.ll);
        mCiv = view.findViewById(R.id.civ_color);
        mTextName = view.findViewById(R.id.text_name);
      }
    }
  }

  /**
   * Parallel to mArrColors by index: swatch i shows thumbnail colour i, and tapping it paints with
   * brush colour i.
   */
  private final int[] mArrThumbnailColors = new int[]{
      R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail,
      R.color.colorMochaThumbnail, R.color.colorPeanutThumbnail,
      R.color.colorCarobThumbnail, R.color.colorHickoryThumbnail,
      R.color.colorWoodThumbnail, R.color.colorPecanThumbnail,
      R.color.colorWalnutThumbnail, R.color.colorCaramelThumbnail,
      R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail,
      R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail,
      R.color.colorUmberThumbnail, R.color.colorTawnyThumbnail,
      R.color.colorBrunetteThumbnail, R.color.colorCinnamonThumbnail,
      R.color.colorPennyThumbnail, R.color.colorCedarThumbnail
  };
  private final int[] mArrColors = new int[]{
      R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha, R.color.colorPeanut,
      R.color.colorCarob, R.color.colorHickory, R.color.colorWood, R.color.colorPecan,
      R.color.colorWalnut, R.color.colorCaramel, R.color.colorGingerBread, R.color.colorSyrup,
      R.color.colorChocolate, R.color.colorTortilla, R.color.colorUmber, R.color.colorTawny,
      R.color.colorBrunette, R.color.colorCinnamon, R.color.colorPenny, R.color.colorCedar
  };
  private int mActivatedColor;
  private int mDeactivatedColor;

  private ImageView mImageUndo;
  private ImageView mImageRedo;
  private ImageView mImageSingleMode;
  private ImageView mImageMultiMode;
  private ImageView mImageDone;

  private TextView mTextUndo;
  private TextView mTextRedo;
  private TextView mTextSingleMode;
  private TextView mTextMultiMode;
  private TextView mTextDone;

  /**
   * Resets all five icons and labels to the deactivated colour, then activates the pair matching
   * the id. An id outside the switch leaves everything deactivated.
   */
  private void setColorFilter(final int id) {
    mImageUndo.setColorFilter(mDeactivatedColor);
    mImageRedo.setColorFilter(mDeactivatedColor);
    mImageSingleMode.setColorFilter(mDeactivatedColor);
    mImageMultiMode.setColorFilter(mDeactivatedColor);
    mImageDone.setColorFilter(mDeactivatedColor);

    mTextUndo.setTextColor(mDeactivatedColor);
    mTextRedo.setTextColor(mDeactivatedColor);
    mTextSingleMode.setTextColor(mDeactivatedColor);
    mTextMultiMode.setTextColor(mDeactivatedColor);
    mTextDone.setTextColor(mDeactivatedColor);

    switch (id) {
      case R.id.ll_undo:
        mImageUndo.setColorFilter(mActivatedColor);
        mTextUndo.setTextColor(mActivatedColor);
        break;
      case R.id.ll_redo:
        mImageRedo.setColorFilter(mActivatedColor);
        mTextRedo.setTextColor(mActivatedColor);
        break;
      case R.id.ll_single_mode:
        mImageSingleMode.setColorFilter(mActivatedColor);
        mTextSingleMode.setTextColor(mActivatedColor);
        break;
      case R.id.ll_multi_mode:
        mImageMultiMode.setColorFilter(mActivatedColor);
        mTextMultiMode.setTextColor(mActivatedColor);
        break;
      case R.id.ll_done:
        mImageDone.setColorFilter(mActivatedColor);
        mTextDone.setTextColor(mActivatedColor);
        break;
    }
  }

  private RecyclerView mRvHairColors;
  private KtStickerPaintView mStickerPaintView;
  private NewSaveBitmapTask mSaveBitmapTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sticker_paint);

    mActivatedColor = ContextCompat.getColor(this, R.color.colorPrimary);
    mDeactivatedColor = ContextCompat.getColor(this, R.color.colorPrimaryText);

    mImageUndo = findViewById(R.id.image_undo);
    mImageRedo = findViewById(R.id.image_redo);
    mImageSingleMode = findViewById(R.id.image_single_mode);
    mImageMultiMode = findViewById(R.id.image_multi_mode);
    mImageDone = findViewById(R.id.image_done);

    mTextUndo = findViewById(R.id.text_undo);
    mTextRedo = findViewById(R.id.text_redo);
    mTextSingleMode = findViewById(R.id.text_single_mode);
    mTextMultiMode = findViewById(R.id.text_multi_mode);
    mTextDone = findViewById(R.id.text_done);

    // Single-colour mode is highlighted at start.
    setColorFilter(R.id.ll_single_mode);

    mRvHairColors = findViewById(R.id.rv_hair_colors);
    mRvHairColors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    mRvHairColors.setAdapter(new RvHairColorsAdapter());

    mStickerPaintView = findViewById(R.id.sticker_paint_view);
    // Uses whatever setBitmapimage stored last, which may be null if it was never called.
    mStickerPaintView.setBitmap(stickerBitmap);
  }

  @Override
  protected void onDestroy() {
    // Cancels a save still in progress when the screen is torn down.
    if (mSaveBitmapTask != null && !mSaveBitmapTask.isCancelled()) {
      mSaveBitmapTask.cancel(true);
    }
    // Detaching the adapter drops the RecyclerView's reference to this inner adapter, which holds
    // the activity.
    mRvHairColors.setAdapter(null);
    super.onDestroy();
  }

  /**
   * Dispatches by view id; each branch first highlights its own control through setColorFilter.
   */
  public void onStickerPaintActivityClick(View view) {
    switch (view.getId()) {
      case R.id.ll_redo:
        setColorFilter(R.id.ll_redo);
        mStickerPaintView.onRedoClick();
        break;
      case R.id.ll_undo:
        setColorFilter(R.id.ll_undo);
        mStickerPaintView.onUndoClick();
        break;
      case R.id.ll_single_mode:
        setColorFilter(R.id.ll_single_mode);
        mStickerPaintView.setMultiColorMode(false);
        break;
      case R.id.ll_multi_mode:
        setColorFilter(R.id.ll_multi_mode);
        mStickerPaintView.setMultiColorMode(true);
        break;
      case R.id.ll_done:
        setColorFilter(R.id.ll_done);
        // The brush is hidden and the drawing cache enabled before getDrawingCache is read below,
        // so the capture is taken with the brush hidden.
        mStickerPaintView.setBrushVisibility(false);
        mStickerPaintView.setDrawingCacheEnabled(true);
        mSaveBitmapTask = new NewSaveBitmapTask(this, NewSaveBitmapTask.TYPE_ONE, new
            NewSaveBitmapTask.Callback() {
              @Override
              public void onSavingFinished(String filePath) {
                Intent intent = new Intent();
                intent.putExtra(EditImageActivity.EXTRA_IMAGE_PATH, filePath);
                setResult(RESULT_OK, intent);
                finish();
              }
            });
        // The cache is copied with Bitmap.createBitmap, so the task works on its own bitmap rather
        // than on the view's cache.
        mSaveBitmapTask.execute(Bitmap.createBitmap(mStickerPaintView.getDrawingCache()));
        break;
    }
  }


}
