/*
 * An edit text that hides the soft keyboard when the input method reports a Send or Next action.
 * Its text-watcher callbacks run only after setFbTextChangeEvent registers the view as its own
 * watcher.
 */
package com.lorrenia.livelib.room.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import utils.ExpressionLogger;

public class FlyBirdEditText extends AppCompatEditText implements TextView.OnEditorActionListener, TextWatcher {

    /**
     * Registers the view as its own editor-action listener. Every instance therefore reacts to IME
     * actions without any setup by the caller.
     */
    public FlyBirdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(this);
    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextUtils.isEmpty(getText().toString());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send and Next both close the keyboard through the window token of the view that raised
        // the action. Any other action id falls through without doing anything.
        switch (actionId){
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
                ExpressionLogger.hideKeyboard(v.getWindowToken());
                break;
        }
        // Returning false leaves the action unconsumed, so the default handling for that action
        // still runs after the keyboard is hidden.
        return false;
    }

    public void setFbTextChangeEvent(FbTextChangeListener filter){
        // Adds this view as a TextWatcher on itself. Each call adds it again.
        this.addTextChangedListener(this);
    }

    public interface FbTextChangeListener{
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
    }

    public interface TextChangeListener{
    }
}
