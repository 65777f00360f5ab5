/*
 * Pull-to-refresh header whose visible height is the layout height of the RefreshView it contains.
 * The list owner feeds drag distances to onMove and calls tryRefresh on release. The header moves
 * through the pulling, release-to-refresh and refreshing states, using heightNormal as both the
 * trigger threshold and the resting height while refreshing. beginRefresh or resetHeader later
 * collapse it to 0, and setState forwards only the refreshing and done transitions to the
 * RefreshView animation.
 */
package com.lorrenia.quasato.general.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.lorrenia.quasato.general.view.animView.RefreshView;

public class ArrowRefreshHeader extends LinearLayout {


    /**
     * Threshold and resting height in pixels, read from a dimension resource in initView.
     */
    public int heightNormal;

    /**
     * The order of these values matters: onMove and tryRefresh compare states with < and >, so
     * REFRESHING and DONE must stay above RELEASE_TO_REFRESH.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_DONE = 4;

    private int state = STATE_NORMAL;
    private Animation arrowUpAnimation;
    private Animation arrowDownAnimation;

    private RefreshView refreshView;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        refreshView = new RefreshView(getContext());

        MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
        setPadding(0, 0, 0, 0);

        // The RefreshView starts at height 0, so the header stays collapsed until onMove or
        // refresh grows it.
        addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        setGravity(Gravity.TOP);


        arrowUpAnimation = new RotateAnimation(0F, -180F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        arrowUpAnimation.setDuration(180);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(-180F, 0F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        arrowDownAnimation.setDuration(180);
        arrowDownAnimation.setFillAfter(true);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        heightNormal = getResources().getDimensionPixelOffset(com.lorrenia.quasato.general.R.dimen.q);

    }

    /**
     * 缓慢改变高度
     *
     * @param to
     */
    private void animateVisibleHeight(int to) {
        // Animates from the current height to the target over 300 ms, setting the RefreshView's
        // layout height on each update.
        final ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), to);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setVisibleHeight(height);
            }
        });
        animator.start();
    }


    /**
     * 为下拉刷新移动
     *
     * @param deltaY
     */
    public void onMove(float deltaY) {
        if (deltaY > 0) {
            // Only a positive delta is handled, and it adds directly to the height, so this method
            // only grows the header; for example, a height of 100 with a delta of 30 becomes 130.
            setVisibleHeight((int) deltaY + getVisibleHeight());
            // Once the header is refreshing or done, the height keeps growing but the state no
            // longer changes.
            if (state > STATE_RELEASE_TO_REFRESH) {
                return;
            }
            // With heightNormal 150, for example, a height of 151 arms release-to-refresh while
            // 150 stays pulling.
            if (getVisibleHeight() > heightNormal) {
                setState(STATE_RELEASE_TO_REFRESH);
            } else {
                setState(STATE_PULLING);
            }
        }
    }

    /**
     * 刷新完成
     */
    public void beginRefresh() {
        // The DONE transition stops the RefreshView animation before resetHeader collapses the
        // header and sets NORMAL.
        setState(STATE_DONE);
        resetHeader();
    }

    /**
     * 尝试刷新
     */
    public boolean tryRefresh() {
        // A refresh starts only when the header is pulled past heightNormal and is not already
        // refreshing or done. It then settles at heightNormal; otherwise it collapses to 0. If it
        // is already refreshing, it settles at heightNormal and returns false.
        boolean isRefresh = getVisibleHeight() > heightNormal && state < STATE_REFRESHING;
        if (isRefresh) {
            setState(STATE_REFRESHING);
        }
        animateVisibleHeight(state == STATE_REFRESHING ? heightNormal : 0);
        return isRefresh;
    }

    /**
     * 重置 header
     */
    public void resetHeader() {
        // 重置高度为0
        animateVisibleHeight(0);
        // 修改状态为 normal
        setState(STATE_NORMAL);
    }

    /**
     * 强制开始刷新
     */
    public void refresh() {
        // Starts a refresh from code without the pull threshold, expanding straight to
        // heightNormal.
        if (state != STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            animateVisibleHeight(heightNormal);
        }
    }


    public int getHeightNormal() {
        return heightNormal;
    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        return lp.height;
    }

    @SuppressWarnings("unused")
    public void setArrowImageView(int resid) {

    }

    @SuppressWarnings("unused")
    public void setProgressStyle(int style) {
    }

    public void setState(int state) {
        // A repeated state is ignored, so startRefreshing or stopRefreshing runs once per
        // transition.
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_REFRESHING:
                refreshView.startRefreshing();
                break;
            case STATE_DONE:
                refreshView.stopRefreshing();
                break;
            default:
                break;
        }
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        // A negative height is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        lp.height = height;
        refreshView.setLayoutParams(lp);
    }

}
