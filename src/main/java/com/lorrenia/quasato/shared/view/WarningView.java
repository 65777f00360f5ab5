/*
 * A scrollable warning panel that inflates a fixed layout into itself and exposes its icon, title,
 * message and button views as public fields. It offers setters for text, colours, icons and
 * visibility. initViews runs from every constructor, so the fields are filled before any setter
 * can be called. The button's click listener is wrapped so that it runs only when the network is
 * reported available; otherwise a no-network dialog is shown instead.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.lorrenia.quasato.core.toolkit.DialogLauncher;
import com.lorrenia.quasato.core.toolkit.NetworkUtils;

public class WarningView extends NestedScrollView {
    /**
     * Filled by initViews from the inflated layout. The setters use them directly.
     */
    public FrameLayout warmContainer;
    public LinearLayout buttonContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public ImageView secondIcon;
    public TextView buttonText;
    /**
     * Optional custom drawables for setWaringIcon. Values above 0 replace the bundled defaults, so
     * they must be assigned before that call.
     */
    public int warmIconRes;
    public int warningIconRes;

    public WarningView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WarningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WarningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Lets the content stretch to the viewport height when it is shorter than the scroll view.
        setFillViewport(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the layout's root a child of it, which is why findViewById
        // below can find its views.
        layoutInflater.inflate(R.layout.W, this, true);
        iconView = (ImageView) findViewById(R.id.F0); //图标
        titleView = (TextView) findViewById(R.id.a2); //title
        messageView = (TextView) findViewById(R.id.b2); //message
        secondIcon = (ImageView) findViewById(R.id.D0); //图标
        buttonText = (TextView) findViewById(R.id.h2); //按钮 刷新文字
        buttonContainer = (LinearLayout) findViewById(R.id.R0); //按钮刷新 容器
        warmContainer = (FrameLayout) findViewById(R.id.O0); //整个容器
    }

    /**
     * Same effect as setButtonVisible(false).
     */
    public void hideButton() {
        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden view takes no space.
     */
    public void setButtonVisible(boolean visible) {
        buttonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconVisible(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置按钮的字
     */
    public void setButtonText(String text) {
        // Writes the same view as setReloadMessage.
        buttonText.setText(text);
    }

    /**
     * Set layout color mode.
     */
    public void setColorMode(boolean isColored) {
        // Colored mode uses one colour for title, message and button text. The other mode uses a
        // separate button-text colour and this module's own button background.
        if (isColored) {
            titleView.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.M1));
            messageView.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.M1));
            buttonText.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.M1));
            buttonContainer.setBackgroundResource(com.lorrenia.quasato.shared.resource.R.drawable.a);
        } else {
            titleView.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.e1));
            messageView.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.e1));
            buttonText.setTextColor(getResources().getColor(com.lorrenia.quasato.shared.resource.R.color.A1));
            buttonContainer.setBackgroundResource(R.drawable.M0);
        }
    }

    /**
     * 设置二级文案
     */
    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * 设置按钮的点击事件
     */
    public void setOnButtonClickListener(final OnClickListener listener) {
        // The network check runs on every click, not when the listener is set.
        buttonContainer.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                listener.onClick(v);
            } else {
                DialogLauncher.showNoNetworkDialog(getContext());
            }
        });
    }

    public void setRefreshBackground(int res) {
        // Replaces whatever background setColorMode applied.
        buttonContainer.setBackgroundResource(res);
    }

    /**
     * 设置按钮的文案
     */
    public void setReloadMessage(String message) {
        buttonText.setText(message);
    }

    /**
     * 按钮上的文字颜色
     */
    public void setTextRefreshColor(int color) {
        buttonText.setTextColor(color);
    }

    /**
     * 设置警告图标
     */
    public void setWaringIcon(boolean b) {
        // true selects the warning icon and false the other one. Each falls back to a bundled
        // drawable when its custom id is 0 or negative.
        if (b) {
            if (warningIconRes > 0) {
                iconView.setImageResource(warningIconRes);
            } else {
                iconView.setImageResource(R.drawable.c0);
            }
        } else {
            if (warmIconRes > 0) {
                iconView.setImageResource(warmIconRes);
            } else {
                iconView.setImageResource(R.drawable.r2);
            }
        }
    }

    /**
     * 设置容器背景色
     */
    public void setWarmBackground(int color) {
        // This and setWarnBackgroundDrawableRes both replace the container background, so the last
        // call wins.
        warmContainer.setBackgroundColor(color);
    }

    public void setWarmMessage2Color(int color) {
        // Also overrides the message colour set by setColorMode.
        messageView.setTextColor(color);
    }

    public void setWarnBackgroundDrawableRes(int resID) {
        warmContainer.setBackgroundResource(resID);
    }
}
