/*
 * Draws a row of filled dots that drops by one each second while a countdown runs, then calls a
 * listener when it ends. startCountDown sets the dot count, spacing and state, then starts a
 * PointCountDownTimer. That inner timer shares remainingPoints and state with the view and
 * triggers invalidate, so onDraw redraws through drawPoints. The row is flipped for right-to-left
 * layouts.
 */
package com.lorrenia.baserecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class RecordCountDownPoint extends View {
    private Context context;
    private int pointColor;
    private int pointRadius;
    private int pointSpacing;
    private Paint paint;
    private PointCountDownTimer timer;
    private float viewWidth;
    private float viewHeight;
    /**
     * Number of dots still drawn; set in startCountDown and lowered only by onTick, or zeroed by
     * reset.
     */
    private int remainingPoints = 0;
    /**
     * Only RUNNING draws anything, so both START and FINISH leave the view blank.
     */
    private CountDownState state = CountDownState.START;
    private OnCountDownFinishListener finishListener;
    /**
     * Read once at construction; if true, onDraw mirrors the canvas so the row runs from right to
     * left.
     */
    private boolean mirrored = false;

    /**
     * The enum Count down state.
     */
    public enum CountDownState {
                /**
         * Start count down state.
         */
        START,
                /**
         * Running count down state.
         */
        RUNNING,
                /**
         * Finish count down state.
         */
        FINISH}

    /**
     * Runs on CountDownTimer callbacks and changes the enclosing view's fields directly, redrawing
     * after each change.
     */
    class PointCountDownTimer extends CountDownTimer {
        public PointCountDownTimer(long millisInFuture,
                                   long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The listener runs before state becomes FINISH, so during the callback the view still
            // reports RUNNING.
            if (finishListener != null) {
                finishListener.onFinish();
            }
            state = CountDownState.FINISH;

            invalidate();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Lowers the count by at most one per 50 ms tick. Example for 3000 ms: the count
            // starts at 4. At 2950 ms left, 2 + 1 = 3 < 4 gives 3 dots. At 1950 ms it drops to 2,
            // and at 950 ms to 1. The last dot stays until onFinish.
            if (millisUntilFinished / 1000L + 1 < remainingPoints) {
                remainingPoints--;
            }
            invalidate();
        }
    }


    public RecordCountDownPoint(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     * @param defStyle 样式
     */
    public RecordCountDownPoint(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dot color and radius come from styled attributes, falling back to a resource color and 5
        // dp.
        TypedArray a = context.obtainStyledAttributes(attrs, com.lorrenia.baserecord.R.styleable.s, defStyle, 0);
        pointColor = a.getColor(com.lorrenia.baserecord.R.styleable.s_t, ResourceUtils.getColor(com.lorrenia.baserecord.R.color.i));
        pointRadius = a.getDimensionPixelSize(com.lorrenia.baserecord.R.styleable.s_u,  ResourceUtils.dpToPx(5));
        a.recycle();
        setWillNotDraw(false);
        this.context = context;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(pointColor);
        paint.setStyle(Paint.Style.FILL);
        mirrored = ResourceUtils.isRtl();
    }

    /**
     * 绘制圆点
     *
     * @param canvas 画布
     */
    private void drawPoints(Canvas canvas) {
        // Dot i is centred at x = r + i·(2r + spacing) and y = r, so the dots sit along the top
        // edge with the first touching the left edge.
        for (int i = 0; i < remainingPoints; i++) {
            canvas.drawCircle(
                    pointRadius + i * (2 * pointRadius) + i * pointSpacing,
                    pointRadius,
                    pointRadius,
                    paint);
        }
    }

    /**
     * 取消计时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reset() {
        // state is left unchanged, but with zero points drawPoints draws nothing even while
        // RUNNING.
        cancelTimer();
        this.remainingPoints = 0;
        invalidate();
    }

    /**
     * 开始计时器，非正数时默认5秒
     *
     * @param millisInFuture 进行的毫秒数
     */
    public void startCountDown(long millisInFuture) {
        this.state = CountDownState.RUNNING;
        if (millisInFuture <= 0) {
            millisInFuture = 5 * 1000;
        }
        // One more dot than whole seconds, so 3000 ms gives 4 dots and 2500 ms gives 3.
        remainingPoints = (int) (millisInFuture / 1000L) + 1;
        // Splits the width left over after four dots into three equal gaps. For a width of 200 px
        // and radius 10, (200 − 80) / 3 = 40, which puts the centres at 10, 70, 130 and 190. The
        // spacing is fixed at this moment from the current getWidth().
        pointSpacing = (getWidth() - 4 * pointRadius * 2) / 3;
        // Cancelling any earlier timer first stops two timers from both lowering remainingPoints.
        if (timer != null) {
            timer.cancel();
        }
        // Ticking every 50 ms means each dot disappears within about 50 ms of its second boundary
        // passing.
        timer = new PointCountDownTimer(millisInFuture, 50L);
        timer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (mirrored) {
            // Scaling by −1 around the centre flips the x axis, so dot 0 appears at the right
            // edge.
            canvas.scale(-1f, 1f, getWidth() / 2, getHeight() / 2);// 实现镜像
        }
        switch (state) {
            case START:
                break;
            case RUNNING:
                drawPoints(canvas);
                break;
            case FINISH:
                break;
            default:
                break;
        }
        super.onDraw(canvas);
    }

    /**
     * 设置完成监听器
     *
     * @param listener 监听器
     */
    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
    }

    /**
     * The interface On count down finish listener.
     */
    public interface OnCountDownFinishListener {
        /**
         * On finish.
         */
        void onFinish();
    }


}
