/*
 * Queries the media store each time the view is made and builds three lists in step: bucket id,
 * name and thumbnail path, all at the same index for one bucket. Names and thumbnails go to the
 * adapter for display. The ids stay here, and a row tap looks them up by the row's adapter
 * position. The tap replaces this page with Upload_Gallery_Inner on the back stack. Back therefore
 * rebuilds this view, which queries the buckets again.
 */
package com.pritelor.system.upload_image;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.BaseActivity;
import com.pritelor.system.adapters.Upload_BasePage_Adapter;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * First page of the image picker: the device's image buckets from the media store, each with its
 * name and its newest image as thumbnail. A tap opens the bucket's images in Upload_Gallery_Inner.
 */
public class Upload_Gallery_Base extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Index i of bucketIds, bucketNames and bucketThumbnails is the same bucket, so all three must
     * be added to and cleared together.
     */
    private List<String> bucketIds = new ArrayList<>();
    private List<String> bucketNames = new ArrayList<>();
    private List<String> bucketThumbnails = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_gallery_base, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The lists are filled before the adapter is made, so it sees them complete. The query
        // runs on the main thread.
        loadBuckets();

        // Two tiles a row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(getActivity(), 0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new Upload_BasePage_Adapter(bucketNames, bucketThumbnails, getActivity().getApplicationContext()));
        // The adapter has no click handling, so each row gets its tap here.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                // The listener is set on attach because rows are recycled. The position is read at
                // tap time, so it always matches the row's current bucket.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        openBucket(recyclerView.getChildAdapterPosition(row));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
                // Dropped on detach so a recycled row holds no stale listener.
                row.setOnClickListener(null);
            }
        });
        return view;
    }

    /**
     * One entry per bucket, newest images first, skipping rows whose file is gone.
     */
    private void loadBuckets() {
        // Cleared so that rebuilding the view, as on return from the inner page, does not list
        // buckets twice.
        bucketIds.clear();
        bucketNames.clear();
        bucketThumbnails.clear();
        // The loop below reads these columns by index: 0 is the bucket id, 1 the name, 2 the file
        // path.
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        // Rows come newest first, so the first row kept for a bucket gives it its newest image as
        // thumbnail.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                String path = cursor.getString(2);
                // Only the first row whose file exists is kept for each bucket. If the newest file
                // is gone, the next existing image becomes the thumbnail. A bucket with no
                // existing files is left out.
                if (!bucketIds.contains(bucketId) && path != null && new File(path).exists()) {
                    bucketIds.add(bucketId);
                    bucketNames.add(cursor.getString(1));
                    bucketThumbnails.add(path);
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a read throws.
            cursor.close();
        }
    }

    private void openBucket(int position) {
        // A row being removed or laid out can report NO_POSITION; it is ignored rather than
        // indexing the list with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Upload_Gallery_Inner inner = new Upload_Gallery_Inner();
        Bundle bundle = new Bundle();
        // Upload_Gallery_Inner receives the bucket under the key "bucketId".
        bundle.putString("bucketId", bucketIds.get(position));
        inner.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.loadingFragments1, inner)
                .addToBackStack(Upload_Gallery_Inner.class.getName())
                .commit();
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back after returning from the inner page.
        super.onResume();
        ((BaseActivity) getActivity()).setToolbarTitle(R.string.choose_from_gallery);
    }
}
