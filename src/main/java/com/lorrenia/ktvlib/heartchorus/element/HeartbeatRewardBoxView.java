/*
 * Overlay that plays a PAG animation together with a reward box and a close button. setPagPath
 * loads the file asynchronously, and the load callback posts playAnimation to the view's UI
 * thread, which starts playback and reveals the box and button. Pressing close resets the view
 * either directly or after asking the optional ClickListener. After a reset a new setPagPath call
 * starts the cycle again.
 */
package com.lorrenia.ktvlib.heartchorus.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrenia.live.widget.pag.PagAnimView;
import com.lorrenia.quasato.onlinelib.R;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class HeartbeatRewardBoxView extends RelativeLayout {
    public View rewardBox;
    private PagAnimView pagAnimView;
    public View closeButton;
    /**
     * Optional; its return value decides whether a close click resets the view.
     */
    private ClickListener listener;

    public HeartbeatRewardBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartbeatRewardBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        View.inflate(getContext(), getLayoutResId(), this);
    }

    /**
     * The layout must contain reward_box, pag_anim_view and close_button, because bindViews looks
     * up all three and calls methods on them.
     */
    protected int getLayoutResId() {
        return R.layout.view_heartbeat_reward_box;
    }

    protected void bindViews() {
        rewardBox = findViewById(R.id.reward_box);
        pagAnimView = findViewById(R.id.pag_anim_view);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onButtonClick);

        pagAnimView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Keep the last frame on screen once the animation finishes.
                pagAnimView.setProgress(1);
                // Renders the frame set by setProgress(1) right away.
                pagAnimView.flush();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {

            }
        });
    }

    public void onButtonClick(View view) {
        // With no listener every click resets. With a listener the view resets only when onClick
        // returns true, so returning false keeps the box on screen.
        if (listener == null) {
            resetView();
        } else {
            if (this.listener.onClick(view)) {
                resetView();
            }
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setPagPath(String pagPath) {
        loadPagFile(pagPath);
    }

    private void loadPagFile(String path) {
        pagAnimView.setPathAsync(path, this::onFileLoaded);
    }

    private void onFileLoaded(PAGFile pagFile) {
        // post moves playback onto the view's UI thread whichever thread delivers the load
        // callback.
        pagAnimView.post(() -> HeartbeatRewardBoxView.this.playAnimation());
    }

    private void playAnimation() {
        pagAnimView.setVisibility(VISIBLE);
        pagAnimView.play();
        showViews();
    }

    private void showViews() {
        rewardBox.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
    }

    private void resetView() {
        // Stops playback, frees the cache and drops the composition, so the next setPagPath starts
        // from a fresh file. The reward box becomes GONE and takes no space, while the other two
        // views stay INVISIBLE and keep their layout space.
        pagAnimView.stop();
        pagAnimView.freeCache();
        pagAnimView.setComposition(null);
        pagAnimView.setVisibility(INVISIBLE);
        rewardBox.setVisibility(GONE);
        closeButton.setVisibility(INVISIBLE);
    }


    /**
     * Return true to let the view reset itself after the click.
     */
    public interface ClickListener {
        boolean onClick(View view);
    }
}
