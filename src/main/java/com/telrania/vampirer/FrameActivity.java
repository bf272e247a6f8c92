/*
 * Shows a received photo in a square container the width of the screen and lets the user pick a
 * frame from a thumbnail strip; each pick puts the matching frame drawable behind the photo and
 * makes the photo draggable. The photo arrives through the static receivedbit field, which must be
 * set before launch and is recycled once the activity finishes. On save, the container is
 * snapshotted and given to FinalView. showad then either opens FinalView directly or shows the
 * share dialog and opens FinalView when it is dismissed.
 */
package com.telrania.vampirer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.telrania.vampirer.utils.MultiTouchListener;

/**
 * Shows the bitmap passed in through bitmapInformation inside a square container. The user picks
 * one of the frames from a horizontal strip, and the framed result is snapshotted and handed to
 * FinalView.
 */
public class FrameActivity extends Activity {
    RecyclerView frame_recycler;
    Addialogshare addialogshare;
    /**
     * container is the square that holds the photo view and is the view snapshotted on save;
     * framecontainer is the view whose background shows the chosen frame.
     */
    RelativeLayout framecontainer,container;
    /**
     * Static hand-off. bitmapInformation sets it before this activity starts, and onDestroy recycles
     * and clears it when the activity finishes, so each launch needs a fresh bitmapInformation call.
     * A recreated activity, as after a rotation, shows it again.
     */
    private static Bitmap receivedbit;
    /**
     * Keeps only the reference. Since onDestroy recycles this same bitmap, the caller must not
     * reuse it after this activity finishes.
     */
    public static void bitmapInformation(Bitmap receivedbitmap) {
        receivedbit = receivedbitmap;
    }
    Bitmap tempbitmap;
    ImageView frame,previewImage,save;
    int image_height, image_width;
    Float x, y;


    /**
     * Parallel to thumblist: tapping thumbnail i applies framelist[i]. The adapter's item count
     * comes from thumblist, so this array must be at least as long; both hold 15 entries now.
     */
    int[] framelist = {R.drawable.bg_image1,
            R.drawable.bg_image2,
            R.drawable.bg_image3,
            R.drawable.bg_image4,
            R.drawable.bg_image5,
            R.drawable.bg_image6,
            R.drawable.bg_image7,
            R.drawable.bg_image8,
            R.drawable.bg_image9,
            R.drawable.bg_image10,
            R.drawable.bg_image11,
            R.drawable.bg_image12,
            R.drawable.bg_image13,
            R.drawable.bg_image14,
            R.drawable.bg_image15
    };
    int[] thumblist = {R.drawable.thumb1,
            R.drawable.thumb2,
            R.drawable.thumb3,
            R.drawable.thumb4,
            R.drawable.thumb5,
            R.drawable.thumb6,
            R.drawable.thumb7,
            R.drawable.thumb8,
            R.drawable.thumb9,
            R.drawable.thumb10,
            R.drawable.thumb11,
            R.drawable.thumb12,
            R.drawable.thumb13,
            R.drawable.thumb14,
            R.drawable.thumb15
    };

    /**
     * Mirrors the strip's visibility for the frame button toggle. The strip is shown at start, so
     * the first tap hides it.
     */
    boolean showrv = true;

    // Crops away the fully transparent border of the bitmap.
    static Bitmap trim(Bitmap bmp) {
        // Each edge is found by scanning inward from that side until it meets a pixel whose ARGB
        // int is nonzero. Any pixel that is not exactly 0 counts as content, including a
        // transparent pixel with color bits set.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // These defaults stand when no content pixel is found. A fully transparent bitmap
        // therefore comes back at full size, cropped at (0, 0) with its original width and height.
        int smallX = 0;
        int largeX = imgWidth;
        int smallY = 0;
        int largeY = imgHeight;

        // Holds every pixel in row-major order, so pixel (x, y) is at width*y + x. A 1000x1000
        // bitmap needs one million ints, or about 4 MB.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
                bmp.getHeight());

// Scans column by column from the left; the first column with any content gives smallX.
left:
        for (int i = 0; i < bmp.getWidth(); i++) {
            for (int j = 0; j < bmp.getHeight(); j++) {

                if (pixels[(bmp.getWidth() * j) + i] != 0) {
                    smallX = i;
                    break left;
                }

            }
        }
top:
        for (int i = 0; i < bmp.getHeight(); i++) {
            // Columns left of smallX are already known to be empty, so each row is checked only
            // from smallX.
            for (int j = smallX; j < bmp.getWidth(); j++) {
                if (pixels[bmp.getWidth() * i + j] != 0) {
                    smallY = i;
                    break top;
                }

            }
        }
right:
        for (int i = bmp.getWidth() - 1; i >= smallX; i--) {
            for (int j = bmp.getHeight() - 1; j >= smallY; j--) {
                if (pixels[bmp.getWidth() * j + i] != 0) {
                    largeX = i + 1;
                    break right;
                }

            }
        }
bottom:
        for (int i = bmp.getHeight() - 1; i >= smallY; i--) {
            // Scans from the last row back to smallY, reading only columns from smallX onward.
            for (int j = bmp.getWidth() - 1; j >= smallX; j--) {
                if (pixels[bmp.getWidth() * i + j] != 0) {
                    largeY = i + 1;
                    break bottom;
                }

            }
        }

        // largeX and largeY lie just past the content. Example: a 100x80 bitmap with content in
        // columns 10..59 and rows 5..44 gives smallX=10, smallY=5, largeX=60 and largeY=45. That
        // yields a 50x40 bitmap taken at (10, 5).
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX,
                largeY - smallY);
    }





    /**
     * Returns true only when there is an active network and it reports connected; showad uses this
     * to decide whether to show the share dialog.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected())
            return true;

        return false;
    }


    /**
     * Asks before leaving. The dialog cannot be cancelled, so only Yes or No closes it. Yes
     * finishes the activity, and onDestroy then recycles the received bitmap.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FrameActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    int height,width;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float logicalDensity = getResources().getDisplayMetrics().density;
        int pxWidth = displaymetrics.widthPixels;
        container = findViewById(R.id.container);
        framecontainer = findViewById(R.id.framecontainer);
        previewImage =new ImageView(this);
        save=findViewById(R.id.save);
        frame=findViewById(R.id.frame);


        // Makes the photo container a square as wide as the screen, centred in its parent; a
        // 1080-pixel-wide display gives a 1080 by 1080 container.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(pxWidth, pxWidth);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        container.setLayoutParams(params1);

        // Created once and not cancellable, so only its own controls dismiss it; the dismiss
        // listener set in showad drives the move to FinalView.
        addialogshare = new Addialogshare(this);
        addialogshare.setCancelable(false);



        // If bitmapInformation was never called, receivedbit is null and the view shows nothing.
        previewImage.setImageBitmap(receivedbit);
        // Index 0 puts the photo first among the container's children, so any other children are
        // drawn over it.
        container.addView(previewImage,0);

        frame_recycler= findViewById(R.id.frame_recycler);

        // Overriding onDraw with an empty body draws no divider lines, while the decoration's item
        // offsets still space the thumbnails apart.
        frame_recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            }
        });

       final SpeedyLinearLayoutManager speedyLinearLayoutManager =new SpeedyLinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
       frame_recycler.setLayoutManager(speedyLinearLayoutManager);


       final RecyclerViewHorizontalListAdapter recyclerViewHorizontalListAdapter = new RecyclerViewHorizontalListAdapter(thumblist,FrameActivity.this);
        recyclerViewHorizontalListAdapter.notifyDataSetChanged();

        frame_recycler.setAdapter(recyclerViewHorizontalListAdapter);

        // Scrolls the strip toward its end; the delayed task below scrolls back to the first
        // thumbnail one second later, sweeping across the frames on open.
        frame_recycler.smoothScrollToPosition(recyclerViewHorizontalListAdapter.getItemCount());

        frame_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speedyLinearLayoutManager.smoothScrollToPosition(frame_recycler, new RecyclerView.State(), 0);
            }
        }, 1000);


        // Starts in the primary tint to match showrv being true.
        frame.setColorFilter(getResources().getColor(R.color.colorPrimary));

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips showrv and the strip's visibility together, tinting the button primary
                // while the strip shows and grey while it is gone.
                if(!showrv){
                    showrv=true;
                    frame.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    frame_recycler.setVisibility(View.VISIBLE);

                }else{
                    showrv=false;
                    frame.setColorFilter(getResources().getColor(R.color.grey));
                    frame_recycler.setVisibility(View.GONE);
                }

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                frame.setColorFilter(getResources().getColor(R.color.colorPrimary));


                // Builds the container's drawing cache so its current look, including the moved
                // photo, can be copied into a bitmap.
                container.setDrawingCacheEnabled(true);
                container.buildDrawingCache(true);
      //This bitmap is passed on to FinalView.
                Bitmap b = Bitmap.createBitmap(container.getDrawingCache());
                b.copy(b.getConfig(),false);
                FinalView.bitmapInformation(b);

                // The cache is freed only after the copy has been handed to FinalView.
                container.destroyDrawingCache();
                showad();

            }

        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the share dialog if it is still on screen, so the window does not outlive the
        // activity.
        if(addialogshare.isShowing()){
            addialogshare.dismiss();
        }

        // Once the activity finishes the static bitmap is gone. A later launch shows a photo only
        // if bitmapInformation is called again first.
        if (receivedbit != null && isFinishing()) {
            receivedbit.recycle();
            receivedbit = null;
        }

    }
/**
 * Both branches start FinalView and finish this activity, and finishing recycles receivedbit
 * through onDestroy. FinalView receives the snapshot, not receivedbit. The dismiss listener is set
 * before show so that closing the dialog moves on.
 */
public void showad(){
    addialogshare.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent(FrameActivity.this, FinalView.class);
            startActivity(intent);
            finish();
        }
    });

    if (isNetworkAvailable()) {
        addialogshare.show();
    }else{
        Intent intent = new Intent(FrameActivity.this, FinalView.class);
        startActivity(intent);
        finish();
    }


}




    /**
     * Binds thumbnail ids into the strip and outlines the selected one. A tap applies the matching
     * frame, and the first bind of item 0 applies frame 0 by itself.
     */
    public class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.ListViewHolder> {

        private int[] horizontaltemplateList;
        /**
         * Stays 0 until item 0 has been bound while selected, then turns 1 so that automatic pick
         * happens once.
         */
        int flag = 0;
        /**
         * Index of the outlined thumbnail; starts at 0, so the first thumbnail is selected from
         * the start.
         */
        int selected_position = 0;
        Context context;
        public RecyclerViewHorizontalListAdapter(int[] horizontaltemplateLists, Context context) {
            horizontaltemplateList = horizontaltemplateLists;
            this.context=context;
        }
        @Override
        public int getItemCount() {
            return horizontaltemplateList.length;
        }

        /**
         * Returns the array the adapter reads from, not a copy.
         */
        public int[] getList() {
            return horizontaltemplateList;
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public ListViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.vampire_image_row);
            }
        }



        @Override
        public void onBindViewHolder(final ListViewHolder listItemRowHolder, final int position) {


            listItemRowHolder.imageView.setImageResource(horizontaltemplateList[position]);
            // The click uses the position captured at bind time. The list never changes, so it
            // still matches the tapped item. notifyDataSetChanged rebinds every row so the outline
            // moves to the new pick.
            listItemRowHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FrameActivity.this.framecontainer.setBackgroundResource(framelist[position]);
                    previewImage.setOnTouchListener(new MultiTouchListener(context));
                    selected_position = position;
                    notifyDataSetChanged();
                }
            });
            if (selected_position == position) {

                listItemRowHolder.imageView.setBackgroundResource(R.drawable.shape_sticker_background);
                // On the first bind of item 0, frame 0 is applied and the photo made draggable, so
                // the screen opens already framed without a tap.
                if (flag == 0) {
                    if (position == 0) {
                        FrameActivity.this.framecontainer.setBackgroundResource(framelist[position]);
                        previewImage.setOnTouchListener(new MultiTouchListener(context));
                        selected_position = position;
                        flag = 1;
                    }
                }
            }
            else {

                // Clears the outline on unselected rows; row views are reused, so a row that was
                // once selected would otherwise keep it.
                listItemRowHolder.imageView.setBackgroundResource(0);
            }
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the parent for layout params but does not attach, since RecyclerView
            // adds the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vampire_recycler_row_item, parent, false);

            return new ListViewHolder(v);

        }



    }


}
