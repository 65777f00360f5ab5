/*
 * Customizes the AppBarLayout coordinator behavior: both constructors install a drag callback that
 * always allows dragging, and each non-touch nested pre-scroll first stops the bar's own running
 * fling before the parent behavior handles the scroll. When such a scroll arrives while the top
 * offset is zero, the target's nested scroll is stopped as well.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * 修复AppBarLayout嵌套滚动时的回弹异常问题
 */
@Keep
public class FixAppBarLayoutBounceBehavior extends AppBarLayout.Behavior {
    private void initCallBack() {
        //始终允许拖拽AppBarLayout
        setDragCallback(new AppBarLayout.BaseBehavior.BaseDragCallback<AppBarLayout>() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    public FixAppBarLayoutBounceBehavior() {
        super();
        initCallBack();
    }

    public FixAppBarLayoutBounceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallBack();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        //type为1表示非触摸(惯性)滚动
        boolean isScrolling = type == 1;

        //1.AppBarLayout仍在惯性滑动时,中断它的滑动
        if (isScrolling && scroller != null) {
            // computeScrollOffset returns true only while the scroller is still animating, so
            // abortAnimation runs only on a fling that is still live.
            if (scroller.computeScrollOffset()) {
                scroller.abortAnimation();
            }

            //2.上边偏移距离为0时,取消嵌套滚动
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
