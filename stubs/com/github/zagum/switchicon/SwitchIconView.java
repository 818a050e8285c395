// Stand-in for com.github.zagum.switchicon.SwitchIconView (library not served by any registry):
// an icon that is switched on and off; switched off, it is dimmed and struck through.
package com.github.zagum.switchicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {

    private final Paint strike = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean iconEnabled = true;

    public SwitchIconView(Context context) {
        this(context, null);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strike.setColor(Color.DKGRAY);
        strike.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        setImageAlpha(enabled ? 255 : 128);
        invalidate();
    }

    /**
     * Turns the icon on if it is off, and off if it is on.
     */
    public void switchState(boolean animate) {
        setIconEnabled(!iconEnabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!iconEnabled) {
            float inset = Math.min(getWidth(), getHeight()) / 4f;
            strike.setStrokeWidth(Math.max(2f, Math.min(getWidth(), getHeight()) / 14f));
            canvas.drawLine(inset, inset, getWidth() - inset, getHeight() - inset, strike);
        }
    }
}
