/*
 * Binds the main activity layout to typed fields for its content FrameLayout, DrawerLayout and
 * NavigationView, under a LinearLayout root. Inflation always goes through bind, which resolves
 * the three children in order and throws a NullPointerException naming the first missing id, so
 * any returned binding has all fields set.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.lornevan.fmhmobile.library.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * The drawer is a child of the LinearLayout root, not the root itself, so getRoot does not
     * return it.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navDrawer;

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A null parent with a true attachToParent makes addView throw NullPointerException;
        // otherwise the root is added after inflation, so bind still receives it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
            @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navDrawer) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.navDrawer = navDrawer;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Order matters only for the error: with navDrawer and drawer_layout both missing, the
        // message names drawer_layout because it is looked up first.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }
            id = R.id.navDrawer;
            NavigationView navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the passed root is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, contentFrame, drawerLayout,
                    navDrawer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
