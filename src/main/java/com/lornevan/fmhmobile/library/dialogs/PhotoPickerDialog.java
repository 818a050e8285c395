/*
 * Offers two choices in a simple item list: the first calls prepareForCameraIntent on the host and
 * the second calls prepareForGalleryIntent, so the host must be a BaseActivity. The title and item
 * labels are set through setters before showing and are written to the saved state. This lets a
 * re-created instance, built with the empty constructor, restore them.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;

public class PhotoPickerDialog extends DialogFragment {
    private String title;
    private String[] itemTitles;

    public PhotoPickerDialog() {
        //REQUIRED EMPTY DEFAULT CONSTRUCTOR
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // After re-creation the fields start out null, so they are refilled from the bundle before
        // the builder uses them.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            itemTitles = savedInstanceState.getStringArray("itemTitles");
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // First item opens the camera, second the gallery
        builder.setTitle(title).setItems(itemTitles, (dialogInterface, i) -> {
            // The index is the item's position in itemTitles. Only 0 and 1 exist, and the default
            // branch ignores anything else.
            switch(i) {
                case 0:
                    ((BaseActivity) getActivity()).prepareForCameraIntent();
                    break;
                case 1:
                    ((BaseActivity) getActivity()).prepareForGalleryIntent();
                    break;
                default:
                    break;
            }
        });

        return builder.create();
    }

    public interface PhotoHandler{
        void createCameraIntent();
        void createGalleryIntent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putStringArray("itemTitles", itemTitles);
        super.onSaveInstanceState(outState);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always exactly two items, in the order that the click handler maps to camera and gallery.
     */
    public void setItemTitles(String firstItem, String secondItem) {
        itemTitles = new String[] { firstItem, secondItem };
    }
}
