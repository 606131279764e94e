/*
 * Shows one thumbnail per local file path and marks the rows whose lst_selected entry is true with
 * a checked box. It reuses the media_item layout and hides the title in every holder. The adapter
 * only reads lst_selected on each bind and has no click handling, so the caller changes selection
 * by editing that list and having the affected rows rebound.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomTextView;

import java.util.List;

public class Upload_InnerPage_Adapter extends RecyclerView.Adapter<Upload_InnerPage_Adapter.MyViewHolder> {

    private List<String> lst_imagePaths;
    private Context context;
    private List<Boolean> lst_selected;
    /**
     * Holds the title view of the most recently created holder, because each new holder overwrites
     * it while hiding its own title.
     */
    private CustomTextView tv_title;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView img_thumbnail;
        private CheckBox check_box;

        private MyViewHolder(View view) {
            super(view);
            img_thumbnail = (AppCompatImageView) view.findViewById(R.id.image);
            tv_title = (CustomTextView) view.findViewById(R.id.title);
            tv_title.setVisibility(View.GONE);
            check_box = (CheckBox) view.findViewById(R.id.check_box);
        }
    }
 /**
  * lst_selected runs parallel to lst_imagePaths, and item i's state is lst_selected.get(i). Both
  * lists need the same length, and entries must be non-null because equals is called on them.
  */
 public Upload_InnerPage_Adapter(List<String> lst_imagePaths , List<Boolean> lst_selected , Context context) {
        this.lst_imagePaths = lst_imagePaths;
        this.context = context;
        this.lst_selected = lst_selected;
    }

    @Override
    public Upload_InnerPage_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item, parent, false);

        return new Upload_InnerPage_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Upload_InnerPage_Adapter.MyViewHolder holder, int position) {

        Glide.with(context).load("file://" + lst_imagePaths.get(position))
                .apply(new RequestOptions()
                        .override(300, 300)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.appicon))
                .into(holder.img_thumbnail);

        Boolean flag = lst_selected.get(position);
        // Both branches set the checked state and the visibility because holders are recycled. A
        // holder that last showed a selected image must be cleared when it is bound to an
        // unselected one.
        if(flag.equals(true)){
            holder.check_box.setVisibility(View.VISIBLE);
            holder.check_box.setChecked(true);
        }
        else{
            holder.check_box.setChecked(false);
            holder.check_box.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return lst_imagePaths.size();
    }
}
