/*
 * Inflates the multi-login layout into this container and passes clicks on its connect button to a
 * listener the caller sets later. The click handler is attached once at construction, and it reads
 * the listener field at click time, so setting or replacing the listener afterwards needs no
 * re-binding.
 */
package com.lorrenia.chatlib.connect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrenia.chatlib.R;
import com.lorrenia.chatlib.view.NoTouchRelativeLayout;

public class MultiLoginView extends NoTouchRelativeLayout {

    private OnClickListener connectButtonClickListener;

    public MultiLoginView(Context context) {
        super(context);
        initView(context);
    }

    public MultiLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become direct children of this view and
        // findViewById below can see them.
        LayoutInflater.from(context).inflate(R.layout.view_multi_login, this, true);
        findViewById(R.id.btn_connect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any listener is set are silently ignored.
                if (connectButtonClickListener != null) {
                    connectButtonClickListener.onClick(v);
                }
            }
        });

    }

    /**
     * Passing null turns forwarding off again.
     */
    public void setOnConnectButtonClickListener(OnClickListener onConnectButtonClickListener) {
        this.connectButtonClickListener = onConnectButtonClickListener;
    }
}
