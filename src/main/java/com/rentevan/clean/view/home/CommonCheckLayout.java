/*
 * Builds a form row entirely in code: a title, an EditText that is either typed into or shown
 * read-only, and an arrow. Two settings decide the row's behaviour. Editability, set from
 * inputType or setEditable, controls focus and the keyboard. The selectable flag together with a
 * check listener decides whether taps reach the listener and whether the arrow shows. Taps on the
 * row or its text go through one click handler, which passes the row itself to the listener.
 */
package com.rentevan.clean.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Labelled form row: a title on the left, one content text on the right and an arrow for picker
 * rows. In XML, android:text gives the title, android:hint the content hint, and android:inputType
 * makes the content a typed input; without it the content is read-only. The arrow shows once a
 * click listener is set on a selectable row.
 */
public class CommonCheckLayout extends LinearLayout {

    private final TextView titleText;
    private final EditText mEtInput;
    private final TextView arrowView;
    /**
     * Set only through setOnCheckClickListener, so the arrow's visibility stays in step with it.
     */
    private View.OnClickListener checkClickListener;
    private boolean selectable = true;

    public CommonCheckLayout(Context context) {
        this(context, null);
    }

    public CommonCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices read below follow this array's order: 0 for text, 1 for hint, 2 for
        // inputType.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        String title = typedArray.getString(0);
        String hint = typedArray.getString(1);
        // TYPE_NULL when the attribute is absent, which also serves as the read-only signal.
        int inputType = typedArray.getInt(2, InputType.TYPE_NULL);
        typedArray.recycle();
        // 15dp in pixels, used for the side padding and the gap after the title; the minimum row
        // height is three times this, 45dp.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(pad * 3);
        setPadding(pad, 0, pad, 0);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(0xFF333333);
        titleText.setText(title);
        titleText.setPadding(0, 0, pad, 0);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEtInput = new EditText(context);
        mEtInput.setBackground(null);
        mEtInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEtInput.setTextColor(0xFF666666);
        mEtInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mEtInput.setHint(hint);
        if (inputType != InputType.TYPE_NULL) {
            mEtInput.setInputType(inputType);
        }
        // Read-only rows are not focusable, so a tap opens no keyboard and reaches the click
        // handler instead.
        setEditable(inputType != InputType.TYPE_NULL);
        // Zero width with weight 1 makes the content take the space left between the title and the
        // arrow.
        addView(mEtInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        arrowView = new TextView(context);
        arrowView.setText("\u203a");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrowView.setTextColor(0xFF999999);
        arrowView.setPadding(pad / 3, 0, 0, 0);
        arrowView.setVisibility(GONE);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable && checkClickListener != null) {
                    checkClickListener.onClick(CommonCheckLayout.this);
                }
            }
        };
        setOnClickListener(click);
        // Also set on the EditText, which would otherwise take the tap itself. The handler passes
        // the row, not the EditText, to the listener.
        mEtInput.setOnClickListener(click);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        mEtInput.setText(content);
    }

    public void setHint(String hint) {
        mEtInput.setHint(hint);
    }

    public String getEditText() {
        return mEtInput.getText().toString();
    }

    /**
     * Exposes the inner EditText so callers can add filters or tags directly.
     */
    public EditText getmEtInput() {
        return mEtInput;
    }

    /** Whether the content can be typed into. */
    public CommonCheckLayout setEditable(boolean editable) {
        // The input type is not changed here; callers pass it with setInputType when making a row
        // editable.
        mEtInput.setFocusable(editable);
        mEtInput.setFocusableInTouchMode(editable);
        mEtInput.setCursorVisible(editable);
        return this;
    }

    /** Whether the row reacts to taps (picker rows); also shows or hides the arrow. */
    public CommonCheckLayout setSelectable(boolean selectable) {
        this.selectable = selectable;
        // The arrow needs both a listener and the selectable flag, so this setter and
        // setOnCheckClickListener can be called in either order.
        setArrowVisible(selectable && checkClickListener != null);
        return this;
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputType(int type) {
        mEtInput.setInputType(type);
    }

    public void setOnCheckClickListener(View.OnClickListener listener) {
        this.checkClickListener = listener;
        setArrowVisible(selectable && listener != null);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEtInput.addTextChangedListener(watcher);
    }
}
