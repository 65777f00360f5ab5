/*
 * Declares an abstract button whose subclasses show a follow state through setFollow; the XML
 * constructor delegates to the three-argument one with a shared default style.
 */
package com.lorrenia.quasato.ktv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;


public abstract class FollowButton extends AppCompatButton {
    /**
     * Subclasses decide what each action value means; no values are defined here.
     */
    public abstract void setFollow(int action);

    public FollowButton(Context context, AttributeSet attrs) {
        // The XML constructor passes com.lorrenia.quasato.shared.view.R.style.k as the third constructor argument.
        this(context, attrs, com.lorrenia.quasato.shared.view.R.style.k);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
