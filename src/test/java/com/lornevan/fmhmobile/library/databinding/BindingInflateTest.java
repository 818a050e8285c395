/*
 * Robolectric checks of the generated view bindings: inflating a binding finds each view of its
 * layout by id, included layouts bind through their own binding, and merge layouts bind inside the
 * parent they were inflated into. bind on a view that lacks a required child must fail with a
 * NullPointerException that names the missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lornevan.fmhmobile.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    /**
     * The app theme is applied so that the themed material widgets in these layouts can inflate.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void bindFindsEachViewOfItsLayout() {
        ToolbarBinding toolbar = ToolbarBinding.inflate(inflater);
        // The toolbar layout's root is the toolbar itself, so getRoot and the field must be the
        // same view.
        assertSame(toolbar.getRoot(), toolbar.toolbar);
        assertEquals(R.id.toolbar, toolbar.toolbar.getId());

        // The included toolbar keeps the include's id and is bound through ToolbarBinding.
        LayoutRevocationOfAuthorizationBinding revocation = LayoutRevocationOfAuthorizationBinding.inflate(inflater);
        assertSame(revocation.getRoot().findViewById(R.id.toolbar), revocation.toolbar.toolbar);
        assertTrue(revocation.btnLayout.indexOfChild(revocation.btnAccept) >= 0);

        EnterPasswordToContinueBinding password = EnterPasswordToContinueBinding.inflate(inflater);
        // The password field must be the edit text wrapped by its text input layout.
        assertSame(password.edPassword, password.tilPassword.getEditText());

        // A merge layout binds against the parent it was inflated into.
        FrameLayout parent = new FrameLayout(context);
        // A merge layout has no root of its own, so its children go into parent, which becomes
        // getRoot.
        ViewLoadingBinding loading = ViewLoadingBinding.inflate(inflater, parent);
        assertSame(parent, loading.getRoot());
        // The status text sits two levels below the parent: inside the merged container, which
        // sits inside parent.
        assertSame(parent, loading.tvStatus.getParent().getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> LayoutResultCommentsBinding.bind(new LinearLayout(context)));
        // The message must end with the id's resource name, so the failure says which view was
        // missing first.
        assertTrue(e.getMessage(), e.getMessage().endsWith("id/result_info_header_parent"));
    }
}
