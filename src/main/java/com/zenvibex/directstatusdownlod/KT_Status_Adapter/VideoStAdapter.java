/*
 * Shows a list of video file paths in a RecyclerView, one row per path, with a preview image that
 * the Universal Image Loader reads from the local file. The constructor initialises the shared
 * ImageLoader and keeps a number that picks one of four row layouts. In each bound row, a tap on
 * the image opens ViewVideoActivity with that path. A tap on the delete icon goes to the listener
 * the caller supplied, and the icon is tagged with a position counted from the end of the list.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvibex.directstatusdownlod.KT_Activity.ViewVideoActivity;
import com.zenvibex.directstatusdownlod.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VideoStAdapter extends RecyclerView.Adapter<VideoStAdapter.ViewHolder> {

    /**
     * Supplied by the caller and shared by every row's delete icon; the adapter only attaches it.
     */
    private View.OnClickListener onClickListener;
    /**
     * ImageLoader.getInstance() returns one shared instance, which the constructor initialises
     * with the configuration below.
     */
    private ImageLoader igLoader = ImageLoader.getInstance();
    /**
     * Held by reference, not copied: the caller clears and refills this same list, and binding and
     * counting read it as it stands.
     */
    private ArrayList<String> videos;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Static and public, so it is shared by all instances; each bind overwrites it, leaving the
     * path of whichever row was bound last.
     */
    public static String path="";

    /**
     * Layout selector fixed at construction; the fragments pass their grid column count, 1 to 4.
     */
    private int setDisplayPos = 0;

    public VideoStAdapter(Context context, ArrayList<String> insVideo, View.OnClickListener ll, int position) {

        this.context = context;
        videos = insVideo;
        onClickListener = ll;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDisplayPos= position;

        // Memory cache: LRU of 2 * 1024 * 1024 = 2,097,152 bytes, decoded images capped at 480 x
        // 800, one size kept per image. Disk cache: 50 MiB and 100 files, named by hash code.
        // Three threads at NORM_PRIORITY - 2 = 3 take tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        igLoader.init(config);

    }

    // Inflate the layout when viewholder created
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // 1 and any unknown value give v_view2, 2 gives v_view4, 3 gives v_view3 and 4 gives
        // v_view1; for example a 4-column grid inflates v_view1 rows.
        switch (setDisplayPos) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_view2, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_view4, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_view3, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_view1, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_view2, parent, false);
                break;
        }
        return new ViewHolder(view);

    }

    // Binds each video path in the Arraylist to a view
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Final so the click listener below captures this row's path at bind time.
        final String vPath=videos.get(position);
        path=vPath;
        igLoader.displayImage("file://" + vPath, holder.igview, new vdoLoader());
        holder.igview.setTag(position);
        // The delete listener reads its tag as the position counted from the end of the list.
        holder.imgdelete.setTag(videos.size() - 1 - position);
        holder.imgdelete.setOnClickListener(onClickListener);
        holder.igview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Passes the captured path under the "Path" extra key.
                Intent mIntent = new Intent(context, ViewVideoActivity.class);
                mIntent.putExtra("Path", vPath);
                context.startActivity(mIntent);


            }
        });

    }

    // total number of cells
    @Override
    public int getItemCount() {
        return videos.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDownload;
        ImageView igview,imgShare,imgDownload,imgdelete;

        /**
         * Looks up the views once per holder; findViewById gives null for an id missing from the
         * inflated layout.
         */
        ViewHolder(View itemView) {
            super(itemView);
            igview = itemView.findViewById(R.id.imgIcon);
            imgShare = itemView.findViewById(R.id.imgshare);
            imgDownload = itemView.findViewById(R.id.imgsave);
            imgdelete = itemView.findViewById(R.id.imgdelete);
            llDownload = itemView.findViewById(R.id.llDownload);


        }
    }

    /**
     * All three callbacks are empty, so load start, failure and completion add nothing beyond the
     * loader's own display of the image.
     */
    class vdoLoader extends SimpleImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

        }
    }


}
