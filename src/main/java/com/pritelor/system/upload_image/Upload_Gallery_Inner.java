package com.pritelor.system.upload_image;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Upload_Gallery_Inner extends Fragment {

    public static List<Boolean> selected = new ArrayList<>();
    public static ArrayList<String> imagesSelected = new ArrayList<>();
}
