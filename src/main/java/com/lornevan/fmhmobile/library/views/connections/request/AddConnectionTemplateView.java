/*
 * Lays out a header, a content frame and decline and accept buttons, and passes the two button
 * clicks to a Presenter. init runs a fixed sequence: inflate the template, let a subclass inflate
 * its own content into the frame through inflateChild, bind views with ButterKnife, then call
 * postInit, so postInit can use the bound fields. The binding is released on detach and made again
 * on reattach.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

public class AddConnectionTemplateView extends RelativeLayout
{
    private Unbinder unbinder;
    /**
     * Clicks are ignored while this is null.
     */
    private Presenter presenter;

    @BindView(R.id.tv_header)
    public TextView tvHeader;

    @BindView(R.id.content)
    public FrameLayout contentLayout;

    @BindView(R.id.btn_decline)
    Button btnDecline;

    @BindView(R.id.btn_accept)
    Button btnAccept;

    public interface Presenter
    {
        void declineClicked(AddConnectionTemplateView parent);

        void acceptClicked(AddConnectionTemplateView parent);
    }

    public AddConnectionTemplateView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public AddConnectionTemplateView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AddConnectionTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_header_content_buttons, this);

        // Looked up directly because ButterKnife has not bound the fields yet.
        ViewGroup parent = findViewById(R.id.content);
        inflateChild(inflater, parent);

        unbinder = ButterKnife.bind(this);

        postInit();
    }

    /**
     * Subclass hook; parent is the content frame, and this base adds no content.
     */
    protected void inflateChild(LayoutInflater inflater, ViewGroup parent)
    {
        return;
    }

    protected void postInit()
    {
        return;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Rebinds only after a detach cleared the binding; the first attach keeps the one made in
        // init.
        if (unbinder == null)
        {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Unbinding twice throws, so the binding is cleared here and restored on reattach.
        if (unbinder != null)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setPresenter(Presenter presenter)
    {
        this.presenter = presenter;
    }

    @OnClick({R.id.btn_decline, R.id.btn_accept})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_decline:
                if (presenter != null)
                {
                    presenter.declineClicked(this);
                }
                break;

            case R.id.btn_accept:
                if (presenter != null)
                {
                    presenter.acceptClicked(this);
                }
                break;
        }
    }
}
