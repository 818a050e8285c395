/*
 * Lays out the terms-of-service screen. It inflates view_telehealth_tos into itself, binds its
 * child views with ButterKnife, and offers setters for the text, the organization title and the
 * button visibility. Accept and Decline clicks go to the TosPresenter given through setPresenter,
 * which must be set before any click. Bindings are cleared on detach and rebuilt on the next
 * attach.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

public class TelehealthTermsOfServiceView extends RelativeLayout {

    @BindView(R.id.tv_tos_org_name)
    TextView tvTosTitle;

    @BindView(R.id.tv_tos)
    TextView tvTos;

    @BindView(R.id.btn_decline)
    Button btnDecline;

    @BindView(R.id.btn_accept)
    Button btnAccept;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_preamble)
    public TextView tvPreamble;

    private Unbinder unbinder;

    private TosPresenter presenter;

    public TelehealthTermsOfServiceView(@NonNull Context context) {
        super(context);
        init();
    }

    public TelehealthTermsOfServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TelehealthTermsOfServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_telehealth_tos, this);
        // Binding right after inflation lets the setters work before the view is attached.
        unbinder = ButterKnife.bind(this);
    }

    public void setPresenter(TosPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTosText(String text) {
        tvTos.setText(text);
    }

    public void setTitleOrg(String organizationName) {
        // The organization name fills the placeholder of the vv_tos_title_orgname format string.
        tvTosTitle.setText(getContext().getString(R.string.vv_tos_title_orgname, organizationName));
    }

    public void setForViewing() {
        // Read-only mode hides both buttons and leaves only the text.
        btnAccept.setVisibility(GONE);
        btnDecline.setVisibility(GONE);
    }
    public void setForAccepting() {
        btnAccept.setVisibility(VISIBLE);
        btnDecline.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btn_accept)
    public void onAccept() {
        presenter.tosAccepted();
    }

    @OnClick(R.id.btn_decline)
    public void onDecline() {
        presenter.tosDeclined();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips rebinding on the first attach, since init has already bound; after a detach the
        // unbinder is null, so the views are found again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bindings when detached; they are bound again on the next attach.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * These are the callbacks the view needs from its presenter; TelehealthTermsOfServicePresenter
     * supplies both.
     */
    public interface TosPresenter {
        void tosAccepted();
        void tosDeclined();
    }
}
