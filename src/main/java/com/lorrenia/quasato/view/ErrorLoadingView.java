/*
 * Frame that inflates an empty-or-error content layout into itself and binds its star image, two
 * message lines and refresh row. Callers reach the children through getters, attach a refresh
 * click listener, and change the tip text.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;

public class ErrorLoadingView extends FrameLayout {
    @BindView(R.id.iv_star)
    ImageView starIv;
    @BindView(R.id.tv_message_1)
    TextView titleTv;
    @BindView(R.id.tv_message_2)
    TextView contentTv;
    @BindView(R.id.ll_nodata_refresh)
    LinearLayout refreshLay;


    public ErrorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor means the children and bound fields exist as soon as the
        // view is built, before any setter can be called.
        inflateLayout();
    }

    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_no_content, this, true);
        // Binding must follow the inflate, because the fields are looked up among the children it
        // just added.
        ButterKnife.bind(this);
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public LinearLayout getRefreshLay() {
        return refreshLay;
    }

    public ImageView getStarIv() {
        return starIv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setOnRefreshClickListener(OnClickListener listener){
        // The listener goes on the whole refresh row, so a tap anywhere in the row fires it.
        refreshLay.setOnClickListener(listener);
    }

    /** The tip under the title: what went wrong. */
    public void setTipContent(String tip) {
        contentTv.setText(tip);
    }
}
