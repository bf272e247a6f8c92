package com.telrania.vampirer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.telrania.vampirer.pojos.TrendingHairPojo;
import com.telrania.vampirer.utils.MultiTouchListener;
import com.telrania.vampirer.views.StickerView;

import java.util.ArrayList;

/**
 * Shows the edited picture with a strip of the trending stickers MainActivity loaded. A tap adds
 * that sticker on the picture; save hands the picture with its stickers to FinalView.
 */
public class StickerActivity extends Activity {
    static Bitmap receivedbit;

    public static void bitmapInformation(Bitmap bitmap) {
        receivedbit = bitmap;
    }

    FrameLayout container;
    private StickerView mCurrentView;

    // Picasso keeps only a weak reference to a Target, so the activity holds it.
    private final Target stickerTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            addSticker(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        container = findViewById(R.id.container);
        ((ImageView) findViewById(R.id.mainimage)).setImageBitmap(receivedbit);

        // MainActivity fills the list; an empty strip takes no room, leaving the picture and save.
        final ArrayList<TrendingHairPojo> trending = MainActivity.trendingData != null ? MainActivity.trendingData : new ArrayList<TrendingHairPojo>();
        RecyclerView recycler = findViewById(R.id.sticker_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return trending.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vampire_recycler_row_item, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final String image = trending.get(position).getImage();
                Picasso.get().load(image).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.get().load(image).into(stickerTarget);
                    }
                });
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection frame goes into the picture.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                container.setDrawingCacheEnabled(true);
                container.buildDrawingCache(true);
                FinalView.bitmapInformation(Bitmap.createBitmap(container.getDrawingCache()));
                container.destroyDrawingCache();
                startActivity(new Intent(StickerActivity.this, FinalView.class));
            }
        });
    }

    // Adds the sticker centred on the picture; it moves and scales under the finger.
    private void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOnTouchListener(new MultiTouchListener(this));
        container.addView(stickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only one sticker is in edit: the one before leaves it.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }
}
