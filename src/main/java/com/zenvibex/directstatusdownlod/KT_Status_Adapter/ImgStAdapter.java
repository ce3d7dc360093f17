package com.zenvibex.directstatusdownlod.KT_Status_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvibex.directstatusdownlod.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Adapter over image file paths. The row layout is fixed when the adapter is built, by the display
 * pattern passed in, by the same rule as VideoStAdapter.
 */
public class ImgStAdapter extends RecyclerView.Adapter<ImgStAdapter.ViewHolder> {

    // Row layouts for 1, 2, 3 and 4 columns.
    private static final int[] ROWS = {R.layout.v_view2, R.layout.v_view4, R.layout.v_view3, R.layout.v_view1};

    /**
     * One shared loader for the whole app; every adapter that holds it uses the same instance.
     */
    private ImageLoader igLoader = ImageLoader.getInstance();
    private ArrayList<String> images;

    private int setDisplayPos = 0;

    /**
     * position picks the row layout as in VideoStAdapter; any value but 1 to 4 falls back to
     * v_view2. The list is kept by reference, so the caller's later edits show up after a notify.
     */
    public ImgStAdapter(Context context, ArrayList<String> insImage, int position) {
        images = insImage;
        setDisplayPos = position;
        // The image list is the first screen created, so this usually initialises the shared
        // singleton; the library ignores init on an instance that is already initialised.
        igLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: setDisplayPos 3 picks ROWS[2], v_view3; 0 or 5 picks v_view2. Every row uses
        // one layout, so viewType is ignored.
        int layout = setDisplayPos >= 1 && setDisplayPos <= 4 ? ROWS[setDisplayPos - 1] : R.layout.v_view2;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The loader reads by URI, so the bare path gets the file scheme.
        igLoader.displayImage("file://" + images.get(position), holder.igview);
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list; a change there needs a notify before the next
        // layout.
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView igview;

        ViewHolder(View itemView) {
            super(itemView);
            // Every row layout must contain imgIcon and llDownload, or this throws while the row
            // is built.
            igview = itemView.findViewById(R.id.imgIcon);
            // Nothing in the image lists acts on a row, so its action bar is hidden.
            itemView.findViewById(R.id.llDownload).setVisibility(View.GONE);
        }
    }
}
