/*
 * Shows one page of a scanned document as an image. create packs the document id and page number
 * into the fragment arguments, loadArguments reads them back, and loadImage has imageService fetch
 * that page into the view, reporting through the Picasso callback.
 */
package com.lornevan.fmhmobile.library.views.documents;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.util.ImageViewFragment;
import com.squareup.picasso.Callback;

public class ScannedDocumentFragment extends ImageViewFragment {
    private static final String BUNDLE_KEY_DOC_PAGE = "BUNDLE_KEY_DOC_PAGE";

    private int mPageNumber;
    private Id mDocumentImageId;

    /**
     * The id is stored as its string form under "_id" and rebuilt with new Id(String) in
     * loadArguments, so the keys in both methods must stay in step.
     */
    public static MainFragment create(Id docId, int docPageNumber) {
        Bundle args = new Bundle(2);
        args.putString("_id", docId.toString());
        args.putInt(BUNDLE_KEY_DOC_PAGE, docPageNumber);

        ScannedDocumentFragment f = new ScannedDocumentFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public String getFragmentSubject() {
        return "ScannedDocument";
    }

    @Override
    public void loadArguments(Bundle arguments) {
        mPageNumber = arguments.getInt(BUNDLE_KEY_DOC_PAGE);
        mDocumentImageId = new Id(arguments.getString("_id"));
    }

    @Override
    protected void loadImage(ImageView imageView, ProgressBar progressBar, Callback imageCallback) {
        imageService.fetchScannedDocument(mDocumentImageId, mPageNumber, getActivity(), imageView,
                imageCallback);
    }
}
