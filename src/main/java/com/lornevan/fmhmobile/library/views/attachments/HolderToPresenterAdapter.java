/*
 * Connects attachment view holders to a presenter. Each holder shows an AttachmentWrapper's
 * thumbnail through Picasso and forwards discard and tap events to the presenter. populateViews
 * treats the shared addItemWrapper as an add tile that opens a file picker. For any other wrapper
 * it loads the image, hides the editing controls when the adapter is not editable, and decides
 * whether to show progress or start an upload. The presenter and both flags are fixed at
 * construction and read by every holder this adapter creates.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class HolderToPresenterAdapter<T> {
    public interface AttachmentsPresenter<S> {
        /** Return the authtoken (null if local files)*/
        String getAuthToken();

        /**
         * Should delete an attachment.
         */
        void deleteAttachment(AttachmentWrapper<S> wrapper);

        /**
         * Should upload the attachment guid (or uri if local).
         */
        void uploadAttachment(AttachmentWrapper<S> wrapper);

        /**
         * Should preview the item.
         */
        void viewAttachment(AttachmentWrapper<S> wrapper);

        /**
         * Should make *any* changes to the instance of the viewholder before displaying.
         */
        default void modifyViewBeforeDisplay(final HolderToPresenterAdapter<S>.AttachmentViewHolder viewHolder) {

        }
    }

    /**
     * Presenters of this kind report upload state themselves through isUploading, which
     * populateViews uses instead of the attachment and deleting checks; the default hook hides the
     * progress bar as soon as the views are found.
     */
    public interface MultimediaAttachmentsPresenter<U> extends AttachmentsPresenter<U> {
        @Override
        default void modifyViewBeforeDisplay(final HolderToPresenterAdapter<U>.AttachmentViewHolder viewHolder) {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        /** the auth token (or null if local) */
        @Override
        default String getAuthToken() {
            return null;
        }

        /** is the viewholder currently uploading? */
        boolean isUploading(AttachmentWrapper<U> wrapper);
    }

    /**
     * Shared by every holder created from this adapter, because AttachmentViewHolder is an inner
     * class that reads it directly.
     */
    AttachmentsPresenter<T> presenter;
    boolean editable; //can the user remove attachments?
    /**
     * Stays false with the two-argument constructor; when true, holders load images through the
     * email Picasso instance and never ask the presenter for an auth token.
     */
    boolean forEmailAttachments = false;

    public HolderToPresenterAdapter(AttachmentsPresenter<T> presenter, boolean editable) {
        this.presenter = presenter;
        this.editable = editable;
    }

    public HolderToPresenterAdapter(AttachmentsPresenter<T> presenter, boolean editable, boolean forEmailAttachments) {
        this.presenter = presenter;
        this.editable = editable;
        this.forEmailAttachments = forEmailAttachments;
    }

    /**
     * The holder's constructor is private, so this method and newInstance are the only ways to
     * create one; both tie it to this adapter's presenter and flags.
     */
    public AttachmentViewHolder createHolder(View view) {
        return new AttachmentViewHolder(view);
    }

    public class AttachmentViewHolder extends BaseAttachmentViewHolder<AttachmentWrapper<T>> {
        private AttachmentViewHolder(View view) {
            super(view);
        }

        @Override
        protected String getFileName(AttachmentWrapper<T> genericAttachmentWrapper) {
            return genericAttachmentWrapper.name;
        }

        @Override
        protected Uri getUri(AttachmentWrapper<T> genericAttachmentWrapper) {
            return genericAttachmentWrapper.contentUri;
        }

        @Override
        public void populateViews(AttachmentWrapper<T> data) {
            super.populateViews(data);
            // The add tile is recognised by equality with the shared addItemWrapper, and it gets a
            // click handler on the whole item in place of a thumbnail.
            if(data.equals(AttachmentWrapper.addItemWrapper)) {
                itemView.setOnClickListener(v -> {
                    // The item's context is cast to AppCompatActivity, so this holder must be
                    // inflated from such an activity for the picker to open.
                    FragmentManager fragmentManager = ((AppCompatActivity) itemView.getContext()).getSupportFragmentManager();
                    FilePickerDialog.createAsGeneralPicker(((AppCompatActivity)itemView.getContext()).getString(R.string.dlg_title_attachment))
                            .show(fragmentManager);
                });

                // Nothing is loading and nothing can be discarded on the add tile, so the progress
                // bar and the discard button are both hidden.
                hideProgressBar(true);
                btnDiscard.setVisibility(View.GONE);
            } else {
                Picasso p = !forEmailAttachments ?
                        FMHImageService.getStandalonePicasso(presenter.getAuthToken(), true, true) :
                        FMHImageService.getStandAlonePicassoForEmail();

                RequestCreator creator;

                // PDFs get a fixed thumbnail drawable, centered inside the view; every other type
                // loads its content URI, cropped to fill the view.
                if(data.isPDF()) {
                    creator = p.load(R.drawable.pdf_thumbnail).fit().centerInside();
                } else {
                    creator = p.load(getUri(data)).fit().centerCrop();
                }

                creator
                        .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                        .error(R.drawable.alert)
                        .into(ivAttachment, new Callback.EmptyCallback() {
                            @Override
                            public void onError() {
                                AttachmentViewHolder.this.hideProgressBar(true);
                            }

                            @Override
                            public void onSuccess() {
                                // After a successful load, the progress bar is hidden only for
                                // URIs with a host; for URIs without one, progress is left as the
                                // checks further down set it.
                                if (!Strings.isNullOrEmpty(getUri(data).getHost())) {
                                    AttachmentViewHolder.this.hideProgressBar(true);
                                }
                            }
                        });


                if(!editable) {
                    itemView.findViewById(R.id.btn_discard).setVisibility(View.GONE);
                    tvFilename.setVisibility(View.GONE);
                }

                // For a multimedia presenter, progress shows exactly while isUploading is true,
                // and this holder never calls uploadAttachment.
                if (presenter instanceof MultimediaAttachmentsPresenter) {
                    MultimediaAttachmentsPresenter multimedia = (MultimediaAttachmentsPresenter) presenter;
                    hideProgressBar(!multimedia.isUploading(data));
                } else if ((data.attachment == null || data.isDeleting)) { //only include the if/else condition if it isnt a multimedia adaptor
                    hideProgressBar(false);

                    if(!data.isDeleting) {
                        presenter.uploadAttachment(data);
                    }
                } else if (data.isLocalFile) {
                    hideProgressBar(true);
                }
            }
        }

        @Override
        public void doFindViewById(View view) {
            super.doFindViewById(view);

            // Called right after the views are found, which lets the presenter change the holder
            // before any data is shown; the multimedia default hides the progress bar here.
            HolderToPresenterAdapter.this.presenter.modifyViewBeforeDisplay(this);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<AttachmentWrapper<T>> newInstance(View view) {
            return new AttachmentViewHolder(view);
        }

        @OnClick(R.id.btn_discard)
        void removeAttachment() {
            // isDeleting blocks a second delete request while one is pending; populateViews also
            // reads it on rebind to keep progress showing and to skip the upload.
            if(wrapper.isDeleting) {
                return;
            }

            wrapper.isDeleting = true;
            presenter.deleteAttachment(wrapper);
            hideProgressBar(false);
        }

        @OnClick(R.id.cardView)
        void viewAttachment() {
            presenter.viewAttachment(wrapper);
        }
    }
}
