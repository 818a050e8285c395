// Stand-in for com.loopeer.itemtouchhelperextension.Extension (library not served by any
// registry): a swipeable view holder telling how far its actions reach.
package com.loopeer.itemtouchhelperextension;

public interface Extension {
    float getActionWidth();
}
