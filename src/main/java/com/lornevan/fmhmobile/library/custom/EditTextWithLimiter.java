/*
 * Edit text that draws a live "count/max" counter in its lower right corner and shows a snackbar
 * once the length reaches the maximum. The maximum comes from the android:maxLength attribute or
 * from setMaxTextCount, with -1 meaning no limit and no counter. A text watcher keeps the count
 * current for onDraw. makeLimiterAPopup makes a field open a larger five-line copy of itself in a
 * dialog and writes the text back on OK.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;

public class EditTextWithLimiter extends AppCompatEditText {

    private static final String XMLNS = "http://schemas.android.com/apk/res/android";
    private static final String MAX_LENGTH = "maxLength";
    /**
     * Distance in pixels from the bottom edge to the counter's baseline.
     */
    private static final int OFFSET = 40;
    public static final int UNLIMITED = -1;
    private int mMaxSize;
    private int mCurrentSize;
    private Paint mNormalPainter, mWarningPainter;
    private final int DEFAULT_MARGINX = 10;
    private final int DEFAULT_MARGINY = 20;

    public EditTextWithLimiter(Context context) {
        super(context);
        if (!isInEditMode()) {
            initComponents(null);
        }
    }

    public EditTextWithLimiter(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initComponents(attrs);
        }
    }

    public EditTextWithLimiter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initComponents(attrs);
        }
    }

    /**
     * Layout-editor previews skip this, so no painters exist there, and onDraw returns early in
     * edit mode.
     */
    private void initComponents(AttributeSet attrs) {
        mNormalPainter = new Paint();
        mNormalPainter.setColor(Color.GRAY);
        mNormalPainter.setTextSize(20F);
        mWarningPainter = new Paint();
        mWarningPainter.setColor(Color.RED);
        mWarningPainter.setTextSize(20F);
        mMaxSize = UNLIMITED;
        mCurrentSize = length();
        if (attrs != null) {
            // Reads android:maxLength from the XML attributes; without it the field stays
            // unlimited.
            mMaxSize = attrs.getAttributeIntValue(XMLNS, MAX_LENGTH, UNLIMITED);
        }
        super.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The count is refreshed only while a limit is set, and the snackbar shows again
                // on every change made at or past the limit.
                if (mMaxSize != UNLIMITED) {
                    mCurrentSize = s.length();

                    if (mCurrentSize >= mMaxSize) {
                        Snackbar.make(EditTextWithLimiter.this, R.string.warning_text_limit_reached,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public static void makeLimiterAPopup(EditTextWithLimiter editText, Context context) {
        editText.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the initial press is consumed and opens the dialog; other touch
                        // actions fall through to normal handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //Clear error if not cleared
                            editText.setError(null);
                            //Create a new EditText limiter to represent the original
                            final EditTextWithLimiter limiterLarge = new EditTextWithLimiter(context);
                            limiterLarge.setHint(editText.getHint());

                            //Reuse the original's layout params
                            limiterLarge.setLayoutParams(editText.getLayoutParams());
                            limiterLarge.setLines(5);
                            // The limit is set before the text so that the text watcher, now
                            // active, records the copied length for the counter.
                            limiterLarge.setMaxTextCount(editText.getMaxTextCount());
                            limiterLarge.setText(editText.getText());

                            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                                    .setView(limiterLarge);
                            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK copies the dialog text back; cancel leaves the original
                                    // untouched.
                                    editText.setText(limiterLarge.getText());
                                }
                            });
                            dialog.setNegativeButton(R.string.cancel, null);
                            dialog.show();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Right-aligns the counter by summing per-character widths and subtracting them from the
     * visible right edge. Example: width 300, scrollX 0 and text 50 wide give x = 300 - 50 - 10 =
     * 240.
     */
    protected float getLimitIndicatorX(String text) {
        //l = largura do texto do indicador de limite no editext.

        int size = text.length();
        float[] widths = new float[size];
        mNormalPainter.getTextWidths(text, widths);
        float textWidth = 0;
        for (int i = 0; i < size; i++) {
            textWidth += widths[i];
        }

        return getWidth() + getScrollX() - textWidth - DEFAULT_MARGINX;
    }

    /**
     * Returns a point 20 pixels below the current top scroll position.
     */
    protected float getLimitIndicatorY(String text) {
        return getScrollY() + DEFAULT_MARGINY;
    }

    public int getMaxTextCount() {
        return mMaxSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxSize == UNLIMITED || isInEditMode()) {
            return;
        }
        String rawCount = mCurrentSize + "/" + mMaxSize;
        // The counter turns red once the count is within 100 of the limit; with a limit of 500,
        // 400 characters draws red and 399 draws grey.
        Paint paint = mCurrentSize + 100 >= mMaxSize ? mWarningPainter : mNormalPainter;
        // Adding the scroll offsets keeps the counter fixed at the visible bottom right while the
        // text scrolls.
        canvas.drawText(rawCount, getLimitIndicatorX(rawCount), getHeight() + getScrollY()
                - OFFSET, paint);
    }

    /**
     * Setting a limit replaces every input filter already on the field with a single length
     * filter, and UNLIMITED removes them all.
     */
    public void setMaxTextCount(int maxCount) {
        mMaxSize = maxCount;
        //Unlimited clears the length filter
        if (maxCount == UNLIMITED) {
            setFilters(new InputFilter[0]);
        } else {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxSize)});
        }
    }
}
