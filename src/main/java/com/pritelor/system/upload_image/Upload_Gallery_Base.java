package com.pritelor.system.upload_image;

import android.support.v4.app.Fragment;

public class Upload_Gallery_Base extends Fragment {
}
