/*
 * Shows an invite code as a row of single-character boxes, while typing actually goes into a 1x1
 * EditText placed first in the row. A TextWatcher mirrors each edit into the box at the edit's
 * start index and swaps that box between its empty and filled backgrounds. Tapping the container
 * focuses the hidden field and raises the keyboard. The keyboard is dismissed once the text length
 * equals the box count. The box count and the input length limit both come from the same maxLength
 * attribute, which keeps every edit index inside the box list.
 */
package com.lorrenia.ktvlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class KtvPkInviteCodeEditText extends LinearLayout {

    /**
     * The boxes are kept in left-to-right order, so index i shows character i of inputField.
     */
    private final List<TextView> slots = new ArrayList<>();
    private Drawable slotBackground;
    private Drawable filledBackground;
    private EditText inputField;

    /**
     * This context is kept for showKeyboard's system-service lookup.
     */
    private Context context;

    public KtvPkInviteCodeEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPkInviteCodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.D);
        slotBackground = typedArray.getDrawable(R.styleable.D_E);
        filledBackground = typedArray.getDrawable(R.styleable.D_F);
        int textColor = typedArray.getColor(R.styleable.D_J, context.getResources().getColor(android.R.color.black));
        // Defaults to 4. The value sets both the LengthFilter and the number of boxes created
        // below.
        int maxLength = typedArray.getInt(R.styleable.D_G, 4);
        // getDimension's default is in pixels, so an unset width gives 100 px, and an unset margin
        // gives 50 px.
        int slotWidth = (int) typedArray.getDimension(R.styleable.D_L, 100);
        // An unset height of 0 makes each box wrap its content, as the layout params below show.
        int slotHeight = (int) typedArray.getDimension(R.styleable.D_H, 0);
        int slotMargin = (int) typedArray.getDimension(R.styleable.D_I, 50);
        // The pixel size is converted back to a dp figure and passed to setTextSize, which reads
        // it as sp. With density 3, the default 14 becomes 42 px and then 14 again.
        int textSize = pxToDp(context, typedArray.getDimension(R.styleable.D_K, dpToPx(context, 14)));

        typedArray.recycle();

        inputField = new EditText(context);
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At 1x1 px the field stays in the layout and can take focus and keyboard input while
        // being practically invisible.
        inputField.setLayoutParams(new LayoutParams(1, 1)); // Hide default input field
        inputField.setCursorVisible(false);
        inputField.setBackground(null);
        // Capping the length at maxLength keeps every edit's start below slots.size(), so
        // slots.get(start) stays in range.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing at the end gives start = the new character's index with before = 0.
                // Deleting the last character gives start = its index with before = 1.
                TextView slot = slots.get(start);
                if (before == 0) {
                    // For an append, this is just the new character. A multi-character insert puts
                    // all the inserted text into this one box.
                    slot.setText(s.subSequence(start, s.length()));
                    applyBackground(slot, filledBackground);
                } else {
                    // Any edit that removed characters, including a replacement, clears only the
                    // box at start.
                    slot.setText("");
                    applyBackground(slot, slotBackground);
                }

                Editable editable = inputField.getText();
                // With maxLength 4, typing the fourth digit fills box 3. The length then reaches
                // 4, so the keyboard is hidden.
                if (!TextUtils.isEmpty(editable) && editable.toString().length() == slots.size()) {
                    // 收起软键盘
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The field is added before the boxes, so it sits at child index 0.
        addView(inputField);

        setOnClickListener(this::onContainerClick);


        for (int i = 0; i < maxLength; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(slotWidth, slotHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : slotHeight);
            if (i == 0) {
                // A -1 start margin pulls the first box one pixel back over the 1x1 field. Later
                // boxes are spaced by slotMargin.
                layoutParams.setMarginStart(-1);
            } else {
                layoutParams.setMarginStart(slotMargin);
            }
            textView.setLayoutParams(layoutParams);
            applyBackground(textView, slotBackground);
            addView(textView);
            slots.add(textView);
        }
    }

    private void onContainerClick(View v) {
        inputField.requestFocus();
        showKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even though the request did not come from a
        // direct tap on the field.
        imm.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
    }

    private void applyBackground(TextView textView, Drawable background) {
        // A null drawable leaves the box's current background untouched instead of clearing it.
        if (background != null) {
            textView.setBackground(background);
        }
    }

    private int dpToPx(Context context, float dp) {
        float scale = ResourceUtils.getDensity();
        // Adding 0.5 before truncating rounds positive values to the nearest integer.
        return (int) (dp * scale + .5f);
    }

    private int pxToDp(Context context, float px) {
        float scale = ResourceUtils.getDensity();
        return (int) (px / scale + .5f);
    }

    public String getInputText() {
        return inputField.getText().toString();
    }

    public int getMaxInputLength() {
        return slots.size();
    }

    /**
     * Extra watchers run alongside the internal one that drives the boxes, and see the same edits.
     */
    public void addInputWatcher(TextWatcher textWatcher) {
        if (inputField != null) {
            inputField.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    public interface InviteCodeListener {
    }

}
