/*
 * Layout for the video visit permissions step. Its anchor, message, not-supported text and button
 * are bound with ButterKnife. Callers switch its content with showPushNag, otherUserPush,
 * clearScreen or showNotSupportedText. Only showPushNag attaches a click handler, which routes the
 * button to presenter.enablePush. Bindings are made in init, released on detach and made again on
 * the next attach, so the view fields are null while the view is detached.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

public class PermissionsView extends RelativeLayout{
    @BindView(R.id.anchor)
    TextView tvAnchor;
    @BindView(R.id.tv_nag)
    TextView tvNag;
    @BindView(R.id.tvNotSupported)
    TextView tvNotSupported;
    @BindView(R.id.btn_next)
    AppCompatButton btnNext;

    private PermissionPresenter presenter;
    private Unbinder unbinder;

    public PermissionsView(@NonNull Context context) {
        super(context);
        init();
    }


    public PermissionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PermissionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_videovisit_permissions,this);
        // Binding must come after the inflate, because the views are looked up by id among the
        // children it adds.
        unbinder  = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The unbinder is null only after a detach has unbound the views. The first attach after
        // init therefore skips this, and the views are never bound twice.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bindings are restored in onAttachedToWindow when the view is attached again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Hides the button without clearing its listener or text. The nag and anchor texts are
     * replaced with the messages for a push slot already in use.
     */
    public void otherUserPush() {
        tvAnchor.setText(R.string.msg_vv_pushreserved_title);
        tvNag.setText(R.string.msg_vv_pushreserved);
        btnNext.setVisibility(GONE);
    }


    public interface PermissionPresenter {
        void enablePush();
    }

    public void setPresenter(PermissionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The button is made visible again here, which undoes a GONE set earlier by otherUserPush.
     */
    public void showPushNag(boolean explain) {
        // anchor
        tvAnchor.setText(R.string.notifyme);
        tvNag.setText(R.string.vv_notify_nag);

        btnNext.setVisibility(VISIBLE);
        btnNext.setText(R.string.vv_enable_notification);
        // The click reads the presenter field, so setPresenter must be called before the button
        // can be pressed.
        btnNext.setOnClickListener(v -> presenter.enablePush());
    }

    /**
     * Blanks both texts, resets the button label and removes its listener. Visibility is not
     * touched, so a button hidden earlier stays hidden.
     */
    public void clearScreen() {
        tvAnchor.setText("");
        tvNag.setText("");
        btnNext.setText(R.string.billing_continue);
        btnNext.setOnClickListener(null);
    }

    /**
     * Only the not-supported text is shown. The button's visibility is left unchanged.
     */
    public void showNotSupportedText(String message) {
        tvAnchor.setVisibility(GONE);
        tvNag.setVisibility(GONE);
        tvNotSupported.setVisibility(VISIBLE);
        tvNotSupported.setText(message);
    }
}
