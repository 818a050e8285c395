/*
 * Binds the export chooser layout to typed public fields: a LinearLayout root holding two
 * CardViews and four TextView choices for downloading or emailing documents and emailing or faxing
 * a record. The inflate overloads inflate the layout and pass its root to bind. Bind resolves each
 * of the six children in declaration order and either constructs the binding or throws, naming the
 * first absent id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ActivityExportChooserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardDocuments;

    @NonNull
    public final CardView cardHealthRecords;

    @NonNull
    public final TextView choiceDownloadDocuments;

    @NonNull
    public final TextView choiceEmailDocuments;

    @NonNull
    public final TextView choiceEmailRecord;

    @NonNull
    public final TextView choiceFaxRecord;

    @NonNull
    public static ActivityExportChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExportChooserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // AttachToRoot is false in this call, with attaching done separately below, because
        // LayoutInflater returns the parent rather than the inflated root when it attaches, and
        // bind needs the root.
        View root = inflater.inflate(R.layout.activity_export_chooser, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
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

    private ActivityExportChooserBinding(@NonNull LinearLayout rootView,
            @NonNull CardView cardDocuments, @NonNull CardView cardHealthRecords,
            @NonNull TextView choiceDownloadDocuments, @NonNull TextView choiceEmailDocuments,
            @NonNull TextView choiceEmailRecord, @NonNull TextView choiceFaxRecord) {
        this.rootView = rootView;
        this.cardDocuments = cardDocuments;
        this.cardHealthRecords = cardHealthRecords;
        this.choiceDownloadDocuments = choiceDownloadDocuments;
        this.choiceEmailDocuments = choiceEmailDocuments;
        this.choiceEmailRecord = choiceEmailRecord;
        this.choiceFaxRecord = choiceFaxRecord;
    }

    @NonNull
    public static ActivityExportChooserBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Each failed lookup leaves id set to the view that was not found, so the throw after the
        // block can name it through getResourceName, which yields a qualified name in the
        // package:type/entry form.
        missingId: {
            id = R.id.card_documents;
            CardView cardDocuments = ViewBindings.findChildViewById(rootView, id);
            if (cardDocuments == null) {
                break missingId;
            }
            id = R.id.card_health_records;
            CardView cardHealthRecords = ViewBindings.findChildViewById(rootView, id);
            if (cardHealthRecords == null) {
                break missingId;
            }
            id = R.id.choice_download_documents;
            TextView choiceDownloadDocuments = ViewBindings.findChildViewById(rootView, id);
            if (choiceDownloadDocuments == null) {
                break missingId;
            }
            id = R.id.choice_email_documents;
            TextView choiceEmailDocuments = ViewBindings.findChildViewById(rootView, id);
            if (choiceEmailDocuments == null) {
                break missingId;
            }
            id = R.id.choice_email_record;
            TextView choiceEmailRecord = ViewBindings.findChildViewById(rootView, id);
            if (choiceEmailRecord == null) {
                break missingId;
            }
            id = R.id.choice_fax_record;
            TextView choiceFaxRecord = ViewBindings.findChildViewById(rootView, id);
            if (choiceFaxRecord == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed; the cast throws ClassCastException if
            // bind is handed a root that is not a LinearLayout.
            return new ActivityExportChooserBinding((LinearLayout) rootView, cardDocuments, cardHealthRecords,
                    choiceDownloadDocuments, choiceEmailDocuments, choiceEmailRecord, choiceFaxRecord);
        }
        // Reached only through break missingId, since a block that completes returns first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
