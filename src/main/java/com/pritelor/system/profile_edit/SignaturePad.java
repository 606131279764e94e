package com.pritelor.system.profile_edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSignedListener(OnSignedListener listener) {
    }

    public void clear() {
    }

    public Bitmap getCompressedSignatureBitmap(int percent) {
        return null;
    }
}
