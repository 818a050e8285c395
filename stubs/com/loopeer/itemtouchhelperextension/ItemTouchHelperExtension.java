// Stand-in for com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension (library not served
// by any registry): its swipe callback, resting on the platform's ItemTouchHelper.
package com.loopeer.itemtouchhelperextension;

import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemTouchHelperExtension {

    public static abstract class SimpleCallback extends ItemTouchHelper.SimpleCallback {
        public SimpleCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }
    }
}
