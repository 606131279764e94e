package com.pritelor.system.customwidgets;

public interface KeyboardHeightObserver {
    /**
     * Called when the keyboard height has changed.
     *
     * @param height      The height of the keyboard
     * @param orientation The orientation
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
