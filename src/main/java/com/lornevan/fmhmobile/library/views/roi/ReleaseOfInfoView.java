package com.lornevan.fmhmobile.library.views.roi;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

/**
 * Shows the agreement text with accept and decline buttons, forwarding clicks to the presenter.
 */
public class ReleaseOfInfoView extends LinearLayout
{
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_roitxt)
    TextView tvROIText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;
    private ROIPresenter presenter;

    public ReleaseOfInfoView(Context context)
    {
        super(context);
        // Every constructor inflates and binds, so each construction path gives a usable view.
        init();
    }

    public ReleaseOfInfoView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ReleaseOfInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ROIPresenter getPresenter()
    {
        return presenter;
    }

    protected void init()
    {
        inflate(getContext(), R.layout.view_roi, this);
        setOrientation(VERTICAL);
        // Binding must come after inflation, since it looks up child views by id.
        unbinder = ButterKnife.bind(this);

        // Lets the agreement text scroll inside its TextView.
        tvROIText.setMovementMethod(new ScrollingMovementMethod());
    }

    @OnClick({R.id.btn_decline, R.id.btn_accept})
    public void onClick(View view)
    {
        int id = view.getId();
        if(id == R.id.btn_accept)
        {
            // setPresenter has to be called before a button is clicked, or presenter is null here.
            presenter.acceptROI();
        }
        else if(id == R.id.btn_decline)
        {
            presenter.declineROI();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if(unbinder == null)
        {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Unbinding clears the bound fields, so they are null after detach until the view is
        // attached again.
        if(unbinder != null)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setPresenter(ROIPresenter presenter)
    {
        this.presenter = presenter;
    }
}
