/*
 * List footer that setState switches between a spinner while loading, a tip text in the no-more
 * state, or blank space. A separately inflated loading layout also matters: its visibility, set by
 * setLoadingViewVisible, decides whether the complete state keeps the footer on screen. initView
 * builds a row holding the spinner switcher and the tip text, adds the loading layout below it,
 * hides that layout and starts in the none state. setProgressStyle swaps the spinner shown in the
 * switcher.
 */
package com.lorrenia.quasato.general.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.view.recyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {

    /**
     * These values are passed to setState; any other int leaves every visibility unchanged.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_COMPLETE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_NONE = 3;

    private SimpleViewSwitcher viewSwitcher;
    private TextView tipText;
    private View loadingView;
    private Context context;

    public LoadingMoreFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams let the footer sit as an item inside a RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(context);
        LinearLayoutCompat.LayoutParams loadingParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(loadingParams);
        viewSwitcher = new SimpleViewSwitcher(getContext());
        viewSwitcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
        progressView.setIndicatorColor(Color.rgb(181, 181, 181));
        progressView.setIndicatorId(22);
        viewSwitcher.setView(progressView);
        layout.addView(viewSwitcher);
        tipText = new TextView(getContext());
        tipText.setText(getContext().getText(com.lorrenia.quasato.shared.resource.R.string.qy));
        // The tip text is 20 dp tall, with a leading margin taken from a dimension resource.
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPx(20));
        tipParams.setMargins((int) getResources().getDimension(com.lorrenia.quasato.general.R.dimen.v), 0, 0, 0);
        tipText.setLayoutParams(tipParams);
        tipText.setGravity(Gravity.CENTER);
        layout.addView(tipText);
        addView(layout);
        loadingView = inflate(context, com.lorrenia.quasato.general.R.layout.loading_more_footer_loading, null);
        addView(loadingView);
        // The loading layout starts hidden, so a later COMPLETE state removes the footer unless
        // setLoadingViewVisible(true) is called first.
        this.setLoadingViewVisible(false);
        setState(STATE_NONE);
    }

    public void setLoadingViewVisible(boolean flag) {
        if (flag) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }
    }


    @SuppressWarnings("unused")
    public void setProgressStyle(int style) {
        // -1 selects the inflated progress layout; any other value becomes the indicator id of a
        // new AVLoadingIndicatorView in the same grey color.
        if (style == -1) {
            View view = View.inflate(getContext(), com.lorrenia.quasato.general.R.layout.loading_more_footer_progress, null);
            viewSwitcher.setView(view);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
            progressView.setIndicatorColor(Color.rgb(181, 181, 181));
            progressView.setIndicatorId(style);
            this.viewSwitcher.setView(progressView);
        }
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                viewSwitcher.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                // The footer stays visible in this state only while the loading layout is shown;
                // otherwise the whole footer becomes GONE and takes no space.
                if (loadingView.getVisibility() != VISIBLE) {
                    this.setVisibility(View.GONE);
                } else {
                    this.setVisibility(View.VISIBLE);
                }
                viewSwitcher.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                // Sets the no-more text and marks the tip visible, while the footer as a whole is
                // set to GONE.
                tipText.setText(getContext().getText(com.lorrenia.quasato.shared.resource.R.string.oM));
                tipText.setVisibility(View.VISIBLE);
                viewSwitcher.setVisibility(View.GONE);
                this.setVisibility(View.GONE);
                break;
            case STATE_NONE:
                // INVISIBLE rather than GONE keeps the spinner's space, so the footer holds its
                // height without showing anything.
                viewSwitcher.setVisibility(View.INVISIBLE);
                tipText.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
        }
    }

}
