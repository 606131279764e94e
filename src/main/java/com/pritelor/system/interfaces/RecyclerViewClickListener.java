package com.pritelor.system.interfaces;

import android.view.View;
import android.widget.CheckBox;

/**
 * Tells the gallery screen which tile was tapped, with the tile's check box.
 */
public interface RecyclerViewClickListener {

    void onClick(View view, int position, CheckBox checkBox);
}
