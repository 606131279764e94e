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

public class Upload_TFSPage_Adapter extends RecyclerView.Adapter<Upload_TFSPage_Adapter.MyViewHolder> {

    private List<String> lst_imagePaths;
    private Context context;
    /**
     * Every new holder reassigns this field to its own title view and then hides it, so it ends up
     * pointing at the latest holder's title.
     */
    private CustomTextView tv_title;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView img_thumbnail;

        private MyViewHolder(View view) {
            super(view);
            img_thumbnail = (AppCompatImageView) view.findViewById(R.id.image);
            tv_title = (CustomTextView) view.findViewById(R.id.title);
            tv_title.setVisibility(View.GONE);
        }
    }
 public Upload_TFSPage_Adapter(List<String> lst_imagePaths , Context context) {
        this.lst_imagePaths = lst_imagePaths;
        this.context = context;
    }

    @Override
    public Upload_TFSPage_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item, parent, false);

        return new Upload_TFSPage_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Upload_TFSPage_Adapter.MyViewHolder holder, int position) {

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
        // An empty path list gives zero rows, so onBindViewHolder is never called.
        return lst_imagePaths.size();
    }
}
