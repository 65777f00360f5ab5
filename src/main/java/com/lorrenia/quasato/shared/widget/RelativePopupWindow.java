package com.lorrenia.quasato.shared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import com.lorrenia.quasato.core.toolkit.ext.ContextExtKt;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import popup.CompatPopupWindow;

/**
 * 可指定显示位置的{@link android.widget.PopupWindow}
 */
public class RelativePopupWindow extends CompatPopupWindow {
    private Context context;
    
    public RelativePopupWindow(Context context) {
        this(context, null);
    }
    
    /**
     * Leaves context null; showRelativeTo passes this field to isContextValid before showing.
     */
    public RelativePopupWindow() {
    }
    
    public RelativePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    
    /**
     * WRAP_CONTENT lets the content pick its own size. MATCH_PARENT and any explicit pixel size
     * are measured exactly.
     */
    private static int toMeasureMode(int spec) {
        switch (spec) {
            case ViewGroup.LayoutParams.WRAP_CONTENT: {
                return View.MeasureSpec.UNSPECIFIED;
            }
            case ViewGroup.LayoutParams.MATCH_PARENT:
            default: {
                return View.MeasureSpec.EXACTLY;
            }
        }
    }
    
    /**
     * An explicit width such as 300 becomes EXACTLY 300. The size carried with WRAP_CONTENT is
     * ignored because its mode is UNSPECIFIED.
     */
    private static int toMeasureSpec(int spec) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), toMeasureMode(spec));
    }
    
    /**
     * anchor can be any subview of the actual popup anchor
     *
     * @param anchor is the origin of the popup. Take care if the anchor is removed/added during the popups life.
     * @param from   is the view of which side should the popup appear
     * @param to     is the view of which side should the popup be aligned to
     */
    public void showAtAnchor(@NonNull View anchor, int from, int to) {
        // Always the drop-down path with clipping on, so the popup stays inside the screen.
        showAtAnchorWithOffset(anchor, from, to, 0, 0);
    }
    
    /**
     * anchor can be any subview of the actual popup anchor, offset x,y you can use to add margin.
     *
     * @param anchor  is the origin of the popup. Take care if the anchor is removed/added during the popups life.
     * @param from    is the view of which side should the popup appear
     * @param to      is the view of which side should the popup be aligned to
     * @param offsetX adds margin in x-direction to the popup
     * @param offsetY adds margin in y-direction to the popup
     */
    public void showAtAnchorWithOffset(@NonNull View anchor, int from, int to, int offsetX, int offsetY) {
        showRelativeTo(anchor, from, to, offsetX, offsetY, true);
    }
    
    /**
     * exposes {@link android.widget.PopupWindow#showAsDropDown(View, int, int)} and {@link android.widget.PopupWindow#showAtLocation(View, int, int, int)} in one
     */
    public void showRelativeTo(@NonNull View anchor, int from, int to, int offsetX, int offsetY, boolean inAnchor) {
        // Clipping is turned off only for showAtLocation, where the popup may extend past the
        // screen edges.
        setClippingEnabled(inAnchor);
        View contentView = getContentView();
        
        // Measure first, because both alignment switches need the popup's own width and height.
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        
        // showAtLocation takes window coordinates. Shift the origin to the anchor's bottom-left so
        // both paths share the offset math. Anchor at (40,100), 50 tall: origin becomes (40,150).
        if (!(inAnchor)) {
            int[] m = new int[2];
            anchor.getLocationInWindow(m);
            offsetX += m[0];
            offsetY += m[1] + anchor.getHeight();
        }
        
        // Vertical placement, measured from the anchor's bottom edge. For 0, with anchor 50 and
        // popup 30, offsetY drops by 25+15=40 to centre them. 3 aligns the tops, 4 aligns the
        // bottoms, and 1 puts the popup wholly above. Other values leave it below.
        switch (from) {
            case 0: {
                offsetY -= anchor.getHeight() / 2 + height / 2;
                break;
            }
            case 3: {
                offsetY -= anchor.getHeight();
                break;
            }
            case 4: {
                offsetY -= height;
                break;
            }
            case 1: {
                offsetY -= height + anchor.getHeight();
                break;
            }
        }
        // Horizontal placement. Cases 1–4 change meaning under RTL; 0 centres in both directions.
        // For 0, with anchor 100 and popup 60, offsetX grows by 50-30=20.
        switch (to) {
            case 4: {
                if (!(ResourceUtils.isRtl())) {
                    offsetX -= width - anchor.getWidth();
                }
                break;
            }
            case 2: {
                if (!(ResourceUtils.isRtl())) {
                    offsetX += anchor.getWidth();
                } else {
                    offsetX -= width;
                }
                break;
            }
            case 0: {
                offsetX += anchor.getWidth() / 2 - width / 2;
                break;
            }
            case 3: {
                if (ResourceUtils.isRtl()) {
                    offsetX -= width - anchor.getWidth();
                }
                break;
            }
            case 1: {
                if (ResourceUtils.isRtl()) {
                    offsetX += anchor.getWidth();
                } else {
                    offsetX -= width;
                }
                break;
            }
        }
        /* only show while the stored context can still host a window */
        if (ContextExtKt.isContextValid(this.context)) {
            try {
                if (inAnchor) {
                    // The compat call accepts a gravity on every API level.
                    PopupWindowCompat.showAsDropDown(this, anchor, offsetX, offsetY, Gravity.NO_GRAVITY);
                } else {
                    showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
                }
            } catch (WindowManager.BadTokenException e) {
                // 如果传入的activity生命周期异常是容易出此crash，手动catch，规避闪退
                e.getMessage();
            }
        }
        
    }
    
    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onAnchorChanged(View anchor, String stuff) {
    }
}
