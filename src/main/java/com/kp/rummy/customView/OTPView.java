/*
 * A horizontal row of one-character numeric KhelAppCompatEditText fields for entering a code,
 * which getOTP returns as the fields' text joined in order. Init always creates six fields and
 * gives them one shared TextWatcher. After a character is typed, the watcher moves focus to the
 * next empty field, or hides the keyboard when the focused field is the last one. onMeasure makes
 * each field a square with the available height as its side, and onLayout places the fields left
 * to right. XML sets the text size, margin and fieldCount. fieldCount decides which fields get a
 * right margin and NEXT rather than DONE.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A ViewGroup that creates an OTP field composed of 6 digit squares.
 * </p>
 */
public class OTPView extends LinearLayout {

    /**
     * Used only as the initial capacity of inputFields.
     */
    private int passwordLength = 6;
    private int textSize = 22;
    /**
     * Remembers the last EXACTLY height; once it is nonzero, it overrides the height from later
     * AT_MOST or UNSPECIFIED measures.
     */
    private int exactHeight = 0;
    private int fieldMargin = 16;
    private int fieldCount = 6;

    private List<KhelAppCompatEditText> inputFields;

    /**
     * {@inheritDoc}
     */
    public OTPView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = null;
        try {
            //Read the attributes passed from XML
            a = getContext().obtainStyledAttributes(attrs, R.styleable.OTPView);
            // Indices follow the order of R.styleable.OTPView: 0 field count, 1 margin, 2 text
            // size, each in pixels. The defaults are the field initialisers.
            textSize = a.getDimensionPixelSize(2, textSize);
            fieldMargin = (int) a.getDimension(1, fieldMargin);
            fieldCount = a.getInt(0, fieldCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Runs after the attributes are read, so the fields get the configured text size and
        // margin.
        init();
    }

    /**
     * {@inheritDoc}
     */
    public OTPView(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public OTPView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /*
   Creates a linear layout with horizontal orientation
   and initializes the squares setting the styles of each
   */
    private void init() {
        this.setOrientation(HORIZONTAL);

        if (isInEditMode()) {
            passwordLength = 6;
        }

        // One watcher is shared by all fields, so it finds the field being edited through focus
        // rather than through its arguments.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the field now has text, so deleting a character leaves focus
                // where it is. Example: with focus on index 2 and index 3 filled, typing moves
                // focus to index 4. If every later field is filled, focus stays put. With no field
                // focused the index is -1 and the search starts at 0.
                if (s.length() > 0) {
                    if (getFocusedFieldIndex() < inputFields.size() - 1) {
                        for (int i = getFocusedFieldIndex() + 1; i < inputFields.size(); i++) {
                            if (inputFields.get(i).getText().length() == 0) {
                                inputFields.get(i).requestFocus();
                                break;
                            }
                        }
                    } else {
                        Utils.hideKeyboard(OTPView.this, getContext());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        inputFields = new ArrayList<>(passwordLength);
        // One shared LengthFilter caps every field at a single character.
        final InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(1)};
        //Creates 6 digit squares in the linear layout
        int i = 0;
        for (i = 0; i < 6; i++) {
            KhelAppCompatEditText oneDigit = new KhelAppCompatEditText(getContext());
            oneDigit.setBackgroundResource(R.drawable.btn_round_corner);
            oneDigit.setInputType(InputType.TYPE_CLASS_NUMBER);
            oneDigit.setTextColor(Color.parseColor("#333333"));
            oneDigit.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                oneDigit.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            }
            oneDigit.setFocusable(true);
            oneDigit.setFocusableInTouchMode(true);
            oneDigit.setMaxEms(1);
            oneDigit.setFilters(inputFilters);
            oneDigit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            oneDigit.setTypeface(null, Typeface.BOLD);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            MarginLayoutParams marginParams = new MarginLayoutParams(params);
            // Every field except the one at index fieldCount-1 gets the right margin and IME NEXT;
            // that field gets DONE.
            if (i < fieldCount - 1) {
                marginParams.rightMargin = fieldMargin;
                oneDigit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                oneDigit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            oneDigit.setLayoutParams(marginParams);
            // The layout editor shows digits 0 to 5 as a preview.
            if (isInEditMode()) {
                oneDigit.setText(String.valueOf(i));
            }
            addView(oneDigit);
            // The watcher is attached only after the field is added and configured, so setup does
            // not trigger focus moves.
            oneDigit.addTextChangedListener(textWatcher);
            inputFields.add(oneDigit);

        }
    }

    private int getFocusedFieldIndex() {
        for (int i = 0; i < inputFields.size(); i++) {
            KhelAppCompatEditText appCompatEditText = inputFields.get(i);
            if (appCompatEditText.hasFocus()) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Lays out the fields side by side
        int verticalSpace = 0;

        // A running x offset accumulates each child's left margin, left padding, width and right
        // margin. Example: side 100, margin 16 and no padding put the fields at x = 0, 116, 232
        // and so on.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);


            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int left = verticalSpace + (lp.leftMargin
                    + view.getPaddingLeft());
            int top = lp.topMargin
                    + view.getPaddingTop();
            view.layout(left, top, left + view.getMeasuredWidth(),
                    top + view.getMeasuredHeight());
            verticalSpace = left + (view.getMeasuredWidth() + lp.rightMargin);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Sizes each field as a square of the available height
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST caps the height at 100 px, UNSPECIFIED uses 100 px, and EXACTLY takes the given
        // size and stores it in exactHeight.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(height, 100);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = 100;
                break;
            case MeasureSpec.EXACTLY:
                this.exactHeight = height;
                break;
            default:
                height = 0;
                break;
        }

        final int getExactHeight = exactHeight;
        if (getExactHeight != 0) {
            height = getExactHeight;
        }

        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();

            // Each child's params are rewritten to side by side, so measureChildWithMargins below
            // measures it exactly to that square.
            params.width = height;
            params.height = height;
            view.setLayoutParams(params);

            // Total width = fields * side + (fieldCount-1) * margin when fieldCount matches the
            // child count. Example: side 100, margin 16 and six fields give 6*100 + 5*16 = 680.
            maxWidth += params.width;
            if (i < fieldCount - 1) {
                maxWidth += fieldMargin;
            }

            measureChildWithMargins(view, widthMeasureSpec, params.width + marginParams.leftMargin
                    + marginParams.rightMargin, heightMeasureSpec, params.height);
        }
        // The width is not fitted to widthMeasureSpec, so the row can be wider than the space
        // offered.
        setMeasuredDimension(maxWidth, height);
    }

    public String getOTP() {
        // Empty fields add nothing, so the result can be shorter than the number of fields.
        StringBuilder sb = new StringBuilder();
        for (KhelAppCompatEditText inputField : inputFields) {
            sb.append(inputField.getText());
        }
        return sb.toString();
    }
}
