/*
 * Shows white 14sp text with a looping Lottie arrow placed just after the end of the last line, or
 * at the start of a new line below it when the arrow will not fit. Both children live in this
 * FrameLayout: initViews builds them from each constructor, and updateArrowPosition later reads
 * the text's Layout on a posted runnable to set the arrow's start and top margins. onGlobalLayout
 * runs one placement and then unregisters itself from the text view's observer. Changing the text
 * does not move the arrow by itself.
 */
package com.lorrenia.recorder.recorderlib.preview.feedback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.quasato.core.toolkit.ext.DimensionExtKt;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class AppendViewAfterTextView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Layout params shared with the arrow; updateArrowPosition changes this same object and sets
     * it again so the new margins are applied.
     */
    private FrameLayout.LayoutParams arrowParams;
    /**
     * Gap of 3dp between the end of the text and the arrow; it is also counted in the fit check.
     */
    private int arrowMargin;
    private TextView textView;
    private LottieAnimationView arrowView;

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        arrowMargin = DimensionExtKt.dpToPx(3);
        textView = new TextView(getContext());
        textView.setTextSize(14f);
        // Adds 1px on top of 1.2 times the normal line height, and this spacing is included in the
        // averaged lineHeight used for placement.
        textView.setLineSpacing(1, 1.2f);
        textView.setIncludeFontPadding(false);
        setTextColor(Color.parseColor("#ffffffff"));

        arrowView = new LottieAnimationView(getContext());
        arrowView.setAnimation("lottie/ai_feedback_arrow.json");
        arrowView.setRepeatCount(ValueAnimator.INFINITE);
        arrowView.playAnimation();
        arrowParams = new FrameLayout.LayoutParams(DimensionExtKt.dpToPx(30), DimensionExtKt.dpToPx(12));
        arrowView.setLayoutParams(arrowParams);

        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The arrow is added after the text, so it draws on top and sits at the top-start corner
        // until its margins are set.
        addView(arrowView);
    }

    public void updateArrowPosition() {
        // Posted so the code runs after the pending layout pass; if getLayout() is still null, the
        // arrow is left where it was.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return;
                }
                int lineCount = layout.getLineCount();
                new StringBuilder().append("lineCount:").append(lineCount);
                int lastLineIdx = lineCount - 1;
                float lastLineWidth = layout.getLineWidth(lastLineIdx);
                // X coordinate where the last line ends. In LTR this is where the arrow starts,
                // and the RTL branch turns it into a distance from the right.
                int layoutWidth = (int) layout.getSecondaryHorizontal(layout.getLineEnd(lastLineIdx));
                // Average line height taken over the whole text; for example, a 3-line layout
                // 150px tall gives 50.
                int lineHeight = layout.getHeight() / layout.getLineCount();
                int arrowTopMargin;
                int arrowStartMargin;
                // The arrow does not fit after the last line, so it goes to the start of the next line
                if (lastLineWidth + arrowView.getMeasuredWidth() + arrowMargin - (getWidth() - getPaddingRight() - getPaddingLeft()) > 0) {
                    arrowStartMargin = 0;
                    arrowTopMargin = layout.getHeight() - textView.getPaddingBottom() - lineHeight / 2 - arrowView.getHeight() / 2 + lineHeight;
                } else {
                    // In RTL the start margin is measured from the right edge, so the end x is
                    // mirrored; for example, content width 300, line end at x 120 and margin 9
                    // give 300-120+9 = 189.
                    arrowStartMargin = ResourceUtils.isRtl() ? getWidth() - getPaddingRight() - getPaddingLeft() - layoutWidth + arrowMargin : layoutWidth + arrowMargin;
                    // Centres the arrow on the last line; with the numbers above, this gives
                    // 150-0-25-6 = 119.
                    arrowTopMargin = layout.getHeight() - textView.getPaddingBottom() - lineHeight / 2 - arrowView.getHeight() / 2;
                }
                // Mirror the arrow for right-to-left layouts
                if (ResourceUtils.isRtl()) {
                    arrowView.setRotationY(180);
                }
                arrowParams.setMarginStart(arrowStartMargin);
                arrowParams.topMargin = arrowTopMargin;
                // Setting the params again requests a layout, which is when the new margins take
                // effect.
                arrowView.setLayoutParams(arrowParams);
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        updateArrowPosition();
        // The placement is posted, so removing the listener right away still lets that one
        // placement run; later layouts do not move the arrow.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setText(String text) {
        // The arrow stays put here; call updateArrowPosition after changing the text.
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
