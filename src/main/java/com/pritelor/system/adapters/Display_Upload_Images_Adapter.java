/*
 * Feeds a RecyclerView of 300x300 image thumbnails, with a fixed extra tile in front of the loaded
 * images. Position 0 always shows the add_image placeholder. Every later position loads the image
 * URL from AppCacheManager plus the name of the image detail one slot earlier in the list. A
 * progress spinner stays visible until Glide reports either success or failure. Taps on any row go
 * to the listener set through setClickListener, along with the row's adapter position and its
 * checkbox.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pritelor.system.R;
import com.pritelor.system.dto.LoadGalleryImageList;
import com.pritelor.system.interfaces.RecyclerViewClickListener;
import com.pritelor.system.utils.AppCacheManager;

public class Display_Upload_Images_Adapter extends RecyclerView.Adapter<Display_Upload_Images_Adapter.MyViewHolder> {
    private LoadGalleryImageList imagesList;
    private Context context;
    /**
     * Has to be set through setClickListener before a row is tapped, because the row click handler
     * calls it directly.
     */
    private RecyclerViewClickListener mListener;

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private AppCompatImageView img_thumbnail;
        private CheckBox checkBox;

        private MyViewHolder(View view) {
            super(view);
            img_thumbnail = (AppCompatImageView) view.findViewById(R.id.image);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_view);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            // The listener gets the position at tap time from getAdapterPosition, plus the row's
            // checkbox so it can change the tick state itself.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View itemView) {
                    mListener.onClick(itemView, getAdapterPosition(), checkBox);
                }
            });
        }
    }

    public Display_Upload_Images_Adapter(LoadGalleryImageList imagesList, Context mContext) {
        this.imagesList = imagesList;
        this.context = mContext;
    }

    @Override
    public Display_Upload_Images_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_image_adapter, parent, false);
        return new Display_Upload_Images_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Display_Upload_Images_Adapter.MyViewHolder holder, final int position) {
        // The tag holds the position from bind time, so code holding only the view can tell which
        // row it belongs to.
        holder.itemView.setTag(position);
        // The leading tile has no real image: loading an empty string leaves Glide showing the
        // add_image placeholder, so the spinner is hidden at once.
        if (position == 0){
            holder.progressBar.setVisibility(View.GONE);
            Glide.with(context).load("").apply(new RequestOptions().override(300,300)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.add_image)).into(holder.img_thumbnail);
        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.no_content);
            // Positions are shifted down by one because tile 0 is extra; for example, position 3
            // shows details entry 2, so the details list needs at least getCount entries.
            Glide.with(context).load(AppCacheManager.getInstance().getImageUrl()+imagesList.getDetails().get(position-1).getLoadImageItems().getName())
                    .apply(new RequestOptions().override(300,300)
                    .centerCrop()
                    .error(drawable)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.appicon))
                    .listener(new RequestListener<Drawable>() {
                // Both callbacks only hide the spinner and return false, so Glide still puts the
                // error drawable or the loaded image into the view itself.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.img_thumbnail);
        }
    }

    /**
     * Ids are just positions, so an image's id changes whenever the items before it shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position; the
     * add tile's holder is never rebound as an image row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The one extra slot is the leading add tile; for example, 4 loaded images give 5 rows.
        return imagesList.getCount() + 1;
    }
}
