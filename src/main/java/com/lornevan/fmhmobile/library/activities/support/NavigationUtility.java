/*
 * Toggles a collapsible menu group whose header item's action view carries a chevron icon: each
 * call hides or shows the group's items and flips the chevron to match.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.view.Menu;
import android.view.View;

import androidx.annotation.IdRes;

import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public class NavigationUtility {

    public static void modifyMenu(Menu menu, @IdRes int item, @IdRes int groupItem, int groupId) {
        modifyMenu(menu, item, groupItem, groupId, false);
    }

    public static void modifyMenu(Menu menu, @IdRes int item, @IdRes int groupItem, int groupId, boolean close) {
        View view = menu.findItem(item).getActionView();
        IconTextView iconView = view.findViewById(R.id.iv_collapse);
        // The group's current state is read from one of its members, groupItem, and close forces
        // the collapsed state either way. Example: if groupItem is visible, the group is hidden
        // and the chevron points down; if it is hidden, the group is shown and the chevron points
        // up.
        if (close || menu.findItem(groupItem).isVisible()) {
            menu.setGroupVisible(groupId, false);
            iconView.setText("{fa-chevron-down}");
        } else {
            menu.setGroupVisible(groupId, true);
            iconView.setText("{fa-chevron-up}");
        }
    }
}
