/*
 * Binds the support-request form layout to typed fields. The fields hold six TextInputEditText
 * inputs, six TextInputLayout views, a submit button, a character-count text, an info text, a
 * scroll container, a BlockingProgressBar and the included toolbar. inflate builds the view tree
 * from the layout resource and delegates to bind, which looks up the eighteen required ids in
 * order and builds the instance only when all are found. The toolbar alone is stored as a nested
 * ToolbarBinding; every other field holds the view itself. A root that lacks any required id makes
 * bind throw with the name of the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

/**
 * Created only by bind through the private constructor; callers read the public final fields and
 * get the root from getRoot.
 */
public final class LayoutCreateSupportReqBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final TextView commentCharCount;

    @NonNull
    public final TextInputEditText edComments;

    @NonNull
    public final TextInputEditText edEmail;

    @NonNull
    public final TextInputEditText edFirstName;

    @NonNull
    public final TextInputEditText edLastName;

    @NonNull
    public final TextInputEditText edPhone;

    @NonNull
    public final TextInputEditText edSubject;

    @NonNull
    public final TextView l1SupportInfo;

    /**
     * Typed as the project's BlockingProgressBar, so the view with the progressBar id must be of
     * that class or a subclass; a plain ProgressBar would fail the typed assignment in bind with
     * ClassCastException.
     */
    @NonNull
    public final BlockingProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextInputLayout tilComments;

    @NonNull
    public final TextInputLayout tilEmail;

    @NonNull
    public final TextInputLayout tilFirstName;

    @NonNull
    public final TextInputLayout tilLastName;

    @NonNull
    public final TextInputLayout tilPhone;

    @NonNull
    public final TextInputLayout tilSubject;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Assigns arguments in declaration order, and bind passes them in that same order, so adding a
     * field means updating both this parameter list and the call in bind.
     */
    private LayoutCreateSupportReqBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnSubmit, @NonNull TextView commentCharCount,
            @NonNull TextInputEditText edComments, @NonNull TextInputEditText edEmail,
            @NonNull TextInputEditText edFirstName, @NonNull TextInputEditText edLastName,
            @NonNull TextInputEditText edPhone, @NonNull TextInputEditText edSubject,
            @NonNull TextView l1SupportInfo, @NonNull BlockingProgressBar progressBar,
            @NonNull ScrollView scrollView, @NonNull TextInputLayout tilComments,
            @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFirstName,
            @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilPhone,
            @NonNull TextInputLayout tilSubject, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.commentCharCount = commentCharCount;
        this.edComments = edComments;
        this.edEmail = edEmail;
        this.edFirstName = edFirstName;
        this.edLastName = edLastName;
        this.edPhone = edPhone;
        this.edSubject = edSubject;
        this.l1SupportInfo = l1SupportInfo;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.tilComments = tilComments;
        this.tilEmail = tilEmail;
        this.tilFirstName = tilFirstName;
        this.tilLastName = tilLastName;
        this.tilPhone = tilPhone;
        this.tilSubject = tilSubject;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCreateSupportReqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCreateSupportReqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflation from attaching the view; parent, if given, only provides
        // layout params, and attaching follows below when requested.
        View root = inflater.inflate(R.layout.layout_create_support_req, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The passed view must be a ConstraintLayout with all eighteen ids below it; findChildViewById
     * does not match rootView itself.
     */
    @NonNull
    public static LayoutCreateSupportReqBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        missingId: {
            id = R.id.btn_submit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.comment_char_count;
            TextView commentCharCount = ViewBindings.findChildViewById(rootView, id);
            if (commentCharCount == null) {
                break missingId;
            }

            id = R.id.ed_comments;
            TextInputEditText edComments = ViewBindings.findChildViewById(rootView, id);
            if (edComments == null) {
                break missingId;
            }

            id = R.id.ed_email;
            TextInputEditText edEmail = ViewBindings.findChildViewById(rootView, id);
            if (edEmail == null) {
                break missingId;
            }

            // Id spellings differ between pairs, for example ed_firstName here and til_first_name
            // below; each lookup must match the layout's id exactly as written.
            id = R.id.ed_firstName;
            TextInputEditText edFirstName = ViewBindings.findChildViewById(rootView, id);
            if (edFirstName == null) {
                break missingId;
            }

            id = R.id.ed_lastName;
            TextInputEditText edLastName = ViewBindings.findChildViewById(rootView, id);
            if (edLastName == null) {
                break missingId;
            }

            id = R.id.ed_phone;
            TextInputEditText edPhone = ViewBindings.findChildViewById(rootView, id);
            if (edPhone == null) {
                break missingId;
            }

            id = R.id.ed_subject;
            TextInputEditText edSubject = ViewBindings.findChildViewById(rootView, id);
            if (edSubject == null) {
                break missingId;
            }

            id = R.id.l1_support_info;
            TextView l1SupportInfo = ViewBindings.findChildViewById(rootView, id);
            if (l1SupportInfo == null) {
                break missingId;
            }

            // If only the progress bar is missing, the first nine lookups succeed, id is left at
            // R.id.progressBar, and scrollView through toolbar are never searched.
            id = R.id.progressBar;
            BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.til_comments;
            TextInputLayout tilComments = ViewBindings.findChildViewById(rootView, id);
            if (tilComments == null) {
                break missingId;
            }

            id = R.id.til_email;
            TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
            if (tilEmail == null) {
                break missingId;
            }

            id = R.id.til_first_name;
            TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
            if (tilFirstName == null) {
                break missingId;
            }

            id = R.id.til_lastName;
            TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
            if (tilLastName == null) {
                break missingId;
            }

            id = R.id.til_phone;
            TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
            if (tilPhone == null) {
                break missingId;
            }

            id = R.id.til_subject;
            TextInputLayout tilSubject = ViewBindings.findChildViewById(rootView, id);
            if (tilSubject == null) {
                break missingId;
            }

            // Found as a plain View and converted by ToolbarBinding.bind only after the null
            // check, so bind never receives null.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast to ConstraintLayout happens last, so a root of another type fails with
            // ClassCastException only after every id has been found.
            return new LayoutCreateSupportReqBinding((ConstraintLayout) rootView, btnSubmit,
                    commentCharCount, edComments, edEmail, edFirstName, edLastName, edPhone,
                    edSubject, l1SupportInfo, progressBar, scrollView, tilComments, tilEmail,
                    tilFirstName, tilLastName, tilPhone, tilSubject, binding_toolbar);
        }
        // Converts the id left in place by the break into a package:id/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
