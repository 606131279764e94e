/*
 * Lists image folders as rows, each showing a bucket name over a thumbnail loaded from a local
 * file path. The constructor keeps both caller lists by reference, and onBindViewHolder pairs
 * entry i of lst_bucketNames with entry i of lst_imagePaths. The row layout media_item is shared
 * with the other upload adapters, so the holder shows the title and hides the second image for
 * this page.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomTextView;

import java.util.List;

public class Upload_BasePage_Adapter extends RecyclerView.Adapter<Upload_BasePage_Adapter.MyViewHolder> {

    private List<String> lst_bucketNames;
    private List<String> lst_imagePaths;
    private Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView tv_title;
        private AppCompatImageView img_thumbnail;
        private AppCompatImageView img_check;

        private MyViewHolder(View view) {
            super(view);
            tv_title = (CustomTextView) view.findViewById(R.id.title);
            img_thumbnail = (AppCompatImageView) view.findViewById(R.id.image);
            img_check = (AppCompatImageView) view.findViewById(R.id.image2);
            // These visibilities are set once per holder rather than on each bind, because
            // onBindViewHolder never changes either view.
            tv_title.setVisibility(View.VISIBLE);
            img_check.setVisibility(View.GONE);
        }
    }
 /**
  * Both lists are read by position. lst_imagePaths needs at least as many entries as
  * lst_bucketNames, because getItemCount counts only the names.
  */
 public Upload_BasePage_Adapter(List<String> lst_bucketNames,List<String> lst_imagePaths , Context context) {
        this.lst_bucketNames = lst_bucketNames;
        this.lst_imagePaths = lst_imagePaths;
        this.context = context;
    }

    @Override
    public Upload_BasePage_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item, parent, false);

        return new Upload_BasePage_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Upload_BasePage_Adapter.MyViewHolder holder, int position) {
        String bucketName = lst_bucketNames.get(position);
        holder.tv_title.setText(bucketName);

        Glide.with(context).load("file://" + lst_imagePaths.get(position))
                .apply(new RequestOptions()
                        .override(300, 300)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.appicon))
                .into(holder.img_thumbnail);
    }


    @Override
    public int getItemCount() {
        return lst_bucketNames.size();
    }
}
