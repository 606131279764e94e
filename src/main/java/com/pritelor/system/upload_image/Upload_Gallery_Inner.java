/*
 * Lists the images of one MediaStore bucket in a three-column grid and toggles each tapped image
 * in a selection that is kept across buckets. The selection lives in two static lists: selected
 * holds one flag per image of the bucket shown, and imagesSelected holds every path chosen so far.
 * loadImages must fill images and selected before the adapter is built from them, and toggle keeps
 * both lists and imagesSelected in step. The next button shows only while something is chosen, and
 * it hands a copy of the chosen paths to Upload_Gallery_TFS.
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
import com.pritelor.system.adapters.Upload_InnerPage_Adapter;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the image picker: the images of one bucket (argument "bucketId"). A tap toggles an
 * image in the selection; the button goes on to Upload_Gallery_TFS with the chosen paths.
 */
public class Upload_Gallery_Inner extends Fragment {

    /**
     * Flags of the bucket shown, parallel to its image paths.
     */
    public static List<Boolean> selected = new ArrayList<>();
    /**
     * Paths chosen so far, from any bucket. Upload_Gallery_TFS empties both lists after a
     * successful upload.
     */
    public static ArrayList<String> imagesSelected = new ArrayList<>();

    private RecyclerView recyclerView;
    private View next;
    private Upload_InnerPage_Adapter adapter;
    /**
     * Paths of the bucket shown; index i here matches index i of selected.
     */
    private List<String> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_gallery_inner, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        next = view.findViewById(R.id.next);

        // The arguments must carry "bucketId"; loading happens before the adapter exists so the
        // first layout already shows the bucket.
        loadImages(getArguments().getString("bucketId"));

        adapter = new Upload_InnerPage_Adapter(images, selected, getActivity().getApplicationContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GeneralUtils.dpToPx(getActivity(), 0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter has no click handling, so each tile gets its tap here.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View tile) {
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View tile) {
                        // The position is NO_POSITION while a tile is being removed or rebound,
                        // and toggle ignores that case.
                        toggle(recyclerView.getChildAdapterPosition(tile));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View tile) {
                // A detached tile keeps no listener, because each attach installs a fresh one.
                tile.setOnClickListener(null);
            }
        });

        // imagesSelected is static and outlives this fragment, so choices made in another bucket
        // can show the button at once.
        next.setVisibility(imagesSelected.isEmpty() ? View.GONE : View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpload();
            }
        });
        return view;
    }

    /**
     * The bucket's images whose file is there, newest first, flagged when already chosen.
     */
    private void loadImages(String bucketId) {
        // selected is static, so without this clear it would still hold the previous bucket's
        // flags and no longer line up with images.
        images.clear();
        selected.clear();
        // Reads only the file path column, binds the bucket id as a query argument and orders rows
        // by DATE_ADDED descending.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor both lists stay empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // A path and its flag are added in the same step, so the lists stay the same
                // length; for example, 5 rows with one file gone give 4 paths and 4 flags.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                    // The flag is true when the path was chosen earlier, for instance before
                    // leaving this bucket and coming back.
                    selected.add(imagesSelected.contains(path));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String path = images.get(position);
        // For an unchosen tile at position 2, the flag becomes true and its path is appended; a
        // second tap sets it false and removes the first matching path.
        if (selected.get(position)) {
            selected.set(position, false);
            imagesSelected.remove(path);
        } else {
            selected.set(position, true);
            imagesSelected.add(path);
        }
        adapter.notifyItemChanged(position);
        // The button hides again once the last choice is removed.
        next.setVisibility(imagesSelected.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showUpload() {
        Upload_Gallery_TFS upload = new Upload_Gallery_TFS();
        Bundle bundle = new Bundle();
        // A copy: the static list is emptied when the upload ends
        bundle.putStringArrayList("finalImages", new ArrayList<>(imagesSelected));
        upload.setArguments(bundle);
        // Added to the back stack so that back returns to this grid.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.loadingFragments1, upload)
                .addToBackStack(Upload_Gallery_TFS.class.getName())
                .commit();
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be a BaseActivity; the title is set again on
        // every resume.
        super.onResume();
        ((BaseActivity) getActivity()).setToolbarTitle(R.string.choose_from_gallery);
    }
}
