/*
 * Frame layout that switches one content child, found by id, between four states: content,
 * loading, warning and empty. After inflation it adds its own loading, warning and empty views
 * above the content, then starts in the content state. The show methods set the visibility of the
 * views and bring the visible one to the front. Delayed loading posts delayedLoadTask; the
 * content, empty and warning states cancel it through delayCancelled and loadingPending, and
 * detaching removes it. Most setters reach the warning or empty view directly, so they need
 * inflation to have finished.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import org.jetbrains.annotations.NotNull;

/**
 * A container that is used to present View's four common states: content, loading, warning and empty.
 */
public class ContentContainer extends FrameLayout{

    /**
     * Null when no child has contentViewId. In that case setContentVisible does nothing and
     * checkState counts the content as hidden.
     */
    private View contentView;
    protected View loadingView;
    protected WarningView warningView;
    protected EmptyView emptyView;

    /**
     * -1 equals LayoutParams.MATCH_PARENT, so by default each state view fills the container's
     * height.
     */
    private int placeholderHeight = -1;
    private int contentViewId = R.id.P;

    /**
     * delayedLoadTask shows loading only while this is true and delayCancelled is false. The
     * content, empty and warning states clear both flags; hideAllStates and showLoadingIfHidden
     * leave them as they are.
     */
    private boolean loadingPending = true;
    /**
     * When true, hidden warning and empty views use GONE. Otherwise they use INVISIBLE, which
     * keeps their space in layout.
     */
    private boolean stateFlag = false;
    private boolean delayCancelled = false;
    private Runnable delayedLoadTask = ()-> showDelayedLoading();

    //empty view optional
    private CharSequence emptyMessage;
    /**
     * Stays 0 unless the XML attribute is present; showEmptyState applies it only when it is above
     * 0.
     */
    private int emptyDrawableRes;

    public ContentContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.R1);
        // Read as a float dimension and truncated to int; the -1 default keeps MATCH_PARENT.
        placeholderHeight = (int) a.getDimension(R.styleable.R1_T1,-1);
        stateFlag = a.getBoolean(R.styleable.R1_W1,false);
        contentViewId = a.getResourceId(R.styleable.R1_S1, R.id.P);

        if(a.hasValue(R.styleable.R1_V1)){
            emptyMessage = a.getText(R.styleable.R1_V1);
        }

        if(a.hasValue(R.styleable.R1_U1)){
            emptyDrawableRes = a.getResourceId(R.styleable.R1_U1,-1);
        }
        a.recycle();
    }


    /**
     * Hides with getHiddenVisibility rather than always using GONE.
     */
    private void showWarning(boolean value){
        warningView.setVisibility(value ? VISIBLE : getHiddenVisibility());
        if(value){
            bringChildToFront(warningView);
        }
    }

    private int getHiddenVisibility(){
        return stateFlag ? GONE : INVISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildViews();
    }

    /**
     * Views are added in the order loading, warning, empty, so before any bringChildToFront the
     * empty view draws topmost. The final showContentState clears the initial loadingPending, so a
     * fresh container shows its content.
     */
    private void initChildViews(){
        initLoadingView();
        findContentView();
        initWarningView();
        initEmptyView();
        showContentState();
    }

    private void findContentView(){
        contentView = findViewById(contentViewId);
    }


    /**
     * Runs from delayedLoadTask. It only shows loading on top and leaves the content visible
     * underneath.
     */
    private void showDelayedLoading(){
        if(!delayCancelled && loadingPending){
            setLoadingVisible(true);
        }
    }

    //contents
    public void setContentVisible(boolean value){
        if(contentView == null) return;

        // If the content is already visible, only its alpha is reset to 1; otherwise it fades in
        // from 0 over 260 ms. Hiding always uses GONE, unlike the warning and empty views.
        if(value){
            if(contentView.getVisibility() == View.VISIBLE){
                contentView.setAlpha(1f);
            }else{
                contentView.setVisibility(View.VISIBLE);
                contentView.setAlpha(0f);
                contentView.animate()
                        .alpha(1f)
                        .setDuration(260L)
                        .start();
            }
            bringChildToFront(contentView);
            contentView.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.GONE);
        }
    }

    private void setWarningIcon(boolean value){
        warningView.setWaringIcon(value);
    }

    /**
     * Creates the empty view only when none exists yet, with the container's placeholder height
     * and top gravity.
     */
    protected void initEmptyView(){
        if(emptyView == null){
            emptyView = new EmptyView(getContext());
            emptyView.setId(R.id.empty_content);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderHeight);
            layoutParams.gravity = Gravity.TOP;
            emptyView.setLayoutParams(layoutParams);
            addView(emptyView);
        }
    }
    public EmptyView getEmptyView(){
        return emptyView;
    }

    /**
     * Unlike the empty view, this always creates a new loading view; setLoadingView can replace it
     * later.
     */
    protected void initLoadingView(){
        loadingView = new STLoadingViewOptimized(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderHeight);
        layoutParams.gravity = Gravity.TOP;
        loadingView.setLayoutParams(layoutParams);
        addView(loadingView);
    }

    protected void initWarningView(){
        warningView = new WarningView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderHeight);
        layoutParams.gravity = Gravity.TOP;
        warningView.setLayoutParams(layoutParams);
        addView(warningView);
    }

    /**
     * 設置空白背景顏色
     */
    public void setAnyBackground(int emptyBackGroundColor){
      // Applies one colour to the empty view, the container itself and the warning view.
      setEmptyBackground(emptyBackGroundColor);
      setBackgroundColor(emptyBackGroundColor);
      setWarmingBackground(emptyBackGroundColor);
    }

    /**
     * 單獨設置空白背景顏色
     */
    public void setEmptyBackground(int color) {
        // emptyView is null until onFinishInflate, so this and the other empty-view setters need
        // inflation to be done. Only setEmptyViewVisible and isEmptyViewShown check for null.
        emptyView.setBackgroundColor(color);
    }

    public void setEmptyDrawable(int emptyDrawable) {
        emptyView.setDrawable(emptyDrawable);
    }

    public void setEmptyIconVisible(boolean visible) {
        emptyView.setShowImage(visible);
    }

    /** The empty view's background and message colours, as colour resources. */
    public void setEmptyViewColors(int backgroundColorRes, int textColorRes) {
        emptyView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), backgroundColorRes));
        emptyView.setMessageTextColor(androidx.core.content.ContextCompat.getColor(getContext(), textColorRes));
    }

    public void setEmptyViewMessageTextColor(int textColor) {
        emptyView.setMessageTextColor(textColor);
    }

    /** Shows or hides the empty view (the family group members page shows its own text in it). */
    public void setEmptyViewVisible(boolean visible) {
        // Changes this view's visibility only, without touching the other states or a pending
        // delayed loading.
        if (emptyView != null) emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmptyViewMsg(String str) {
        emptyView.setMessage(str);
    }

    public void setEmptyViewTextRes(int resId, int textColor) {
        emptyView.setTextRes(resId, textColor);
    }

    public void setEmptyViewMsgWithOption(String str, int color){
        emptyView.setMessageAndColor(str,color);
    }

    public void setEmptyViewProgress(boolean show){
        emptyView.showProgress(show);
    }

    public boolean isEmptyViewShown() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    public boolean isWarningShowing() {
        return warningView != null && warningView.getVisibility() == View.VISIBLE;
    }

    public void setEmptyButton(String msg, OnClickListener onClickListener) {
        emptyView.setCommonBtnMsg(msg);
        emptyView.setCommonBtnListener(onClickListener);
    }

    public void setEmptyButtonVisible(boolean visible) {
        emptyView.setCommonBtnVisible(visible);
    }

    public void setEmptyFeedBack(String feedBackMsg, OnClickListener listener) {
        emptyView.setFeedBackMsg(feedBackMsg);
        emptyView.setFeedBackListener(listener);
    }

    /**
     * 单独设置
     */
    public void setWarmingBackground(int backgroundColor) {
        warningView.setWarmBackground(backgroundColor);
    }


    /**
     * 设置刷新backgroundColor
     */
    public void setWarningViewRefreshBackground(int backgroundColor){
        warningView.setRefreshBackground(backgroundColor);
    }

    public void setWarningViewTextRefreshColor(int textColor){
        warningView.setTextRefreshColor(textColor);
    }

    public void setWarningViewApiErrorRes(int warningIconRes){
        // Stores the icon resource on the warning view's field directly, with no redraw here.
        warningView.warningIconRes = warningIconRes;
    }

    public void setmWarningViewNetErrorRes(int warmIconRes){
        warningView.warmIconRes = warmIconRes;
    }

    public void setWarningViewColorMode(boolean colorMode){
        warningView.setColorMode(colorMode);
    }

    public void setWarningMessage(String str){
        warningView.setMessage(str);
    }

    public void setWarningConnectMessage(String str){
        warningView.setReloadMessage(str);
    }

    public void setWarningFeedBackTextView(int textColor){
        warningView.setWarmMessage2Color(textColor);
    }

    public void setWarningButtonText(String str){
        warningView.setButtonText(str);
    }

    public void setWarningClickListener(OnClickListener listener){
        warningView.setOnButtonClickListener(listener);
    }


    public void setWarningDrawable(int resId){
        warningView.iconView.setImageResource(resId);
    }


    public void setWarningBackgroundDrawable(int drawable) {
        warningView.setWarnBackgroundDrawableRes(drawable);
    }

    /**
     * Replaces the three views' params with new ones that lack the top gravity. placeholderHeight
     * is left unchanged, so a view added later by setLoadingView still gets the old height.
     */
    public void setStatusViewHeight(int height) {
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        warningView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        requestLayout();
    }

    public void hideWarningRetry() {
        warningView.hideButton();
    }

    public void setWarningFlag(boolean value){
        warningView.setButtonVisible(value);
    }

    public void setWarningAltFlag(boolean value){
        warningView.setIconVisible(value);
    }

    /**
     * Does not remove delayedLoadTask; delayCancelled makes it do nothing when it fires.
     */
    public void showWarningOnly(){
        delayCancelled = true;
        loadingPending = false;
        setLoadingVisible(false);
        setContentVisible(false);
        showWarning(true);
        setEmptyVisible(false);
    }

    public void showWarningIconView() {
        warningView.iconView.setVisibility(VISIBLE);
    }

    public void hideWarningIconView(){
        warningView.iconView.setVisibility(GONE);
    }

    /**
     * The new view takes over the old one's visibility, so the current state is kept. It is added
     * last, which puts it above the other children.
     */
    public void setLoadingView( @NotNull PageLoadingView loadingView){
        if (this.loadingView != null) {
            loadingView.setVisibility(this.loadingView.getVisibility());
            removeView(this.loadingView);
        }
        this.loadingView = loadingView;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderHeight);
        layoutParams.gravity = Gravity.TOP;
        this.loadingView.setLayoutParams(layoutParams);
        addView(this.loadingView);
    }

    public void showWarningWithIcon(String msg){
        loadingPending = false;
        setWarningMessage(msg);
        setWarningIcon(true);
        showWarningOnly();
    }

    /**
     * Hides the icon and resets the button text to a shared string resource before showing the
     * warning.
     */
    public void showWarningMessage(String msg){
        loadingPending = false;
        setWarningMessage(msg);
        setWarningIcon(false);
        setWarningButtonText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.kb));
        showWarningOnly();
    }

    /**
     * Removes any pending delayedLoadTask and clears both flags before switching to content.
     */
    public void showContentState(){
        removeCallbacks(delayedLoadTask);

        delayCancelled = true;
        loadingPending = false;
        setLoadingVisible(false);
        setContentVisible(true);
        showWarning(false);
        setEmptyVisible(false);
    }

    /**
     * When the XML empty message is present, showEmptyState replaces the message set here.
     */
    public void showEmpty(String message) { setEmptyViewMsg(message); showEmptyState(); }

    public void showEmpty() { showEmptyState(); }

    public void showContent() { showContentState(); }

    public void showNoNetwork() { showWarningWithIcon(ResourceUtils.getString(com.melodi.android.melodi.R.string.network_unavailable)); }

    public void showLoadError() { showWarningMessage(ResourceUtils.getString(com.melodi.android.melodi.R.string.load_failed)); }

    /**
     * Leaves the flags and any posted delayedLoadTask untouched, so a pending delayed loading can
     * still appear afterwards.
     */
    public void hideAllStates() {
        setLoadingVisible(false);
        setContentVisible(false);
        showWarning(false);
        setEmptyVisible(false);
    }

    /**
     * Does nothing when loading is already visible, even if other states are showing too.
     */
    public void showLoadingIfHidden(){
        if(loadingView.getVisibility() == View.VISIBLE){
            return;
        }else{
            setLoadingVisible(true);
            setContentVisible(false);
            showWarning(false);
            setEmptyVisible(false);
        }
    }

    /** Shows loading while the container shows no state yet (no content, empty view or warning). */
    public void checkState() {
        boolean contentShown = contentView != null && contentView.getVisibility() == View.VISIBLE;
        if (!contentShown && !isEmptyViewShown() && !isWarningShowing()) showLoadingIfHidden();
    }

    /** The empty state's button, with its text and what a tap does. */
    public void setEmptyAction(String msg, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        // Adapts the Kotlin function into a click listener that ignores the clicked view.
        setEmptyButton(msg, v -> action.invoke());
    }

    /** The warning's retry button under the name the match game's intro sets it by: its text and what a tap does. */
    public void setRetryButton(String text, OnClickListener listener) {
        setWarningButtonText(text);
        setWarningClickListener(listener);
    }

    /**
     * Nested scrolling follows visibility, so a hidden loading view takes no part in it.
     */
    public void setLoadingVisible(boolean value){
        if(value){
            loadingView.setNestedScrollingEnabled(true);
            loadingView.setVisibility(VISIBLE);
            bringChildToFront(loadingView);
        }else{
            loadingView.setNestedScrollingEnabled(false);
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * When the XML message or drawable is set, each call reapplies it after the empty view becomes
     * visible.
     */
    public void showEmptyState() {
        removeCallbacks(delayedLoadTask);

        delayCancelled = true;
        loadingPending = false;
        setLoadingVisible(false);
        setContentVisible(false);
        showWarning(false);
        setEmptyVisible(true);

        if(emptyMessage != null) {
            setEmptyViewMsg(emptyMessage.toString());
        }

        if(emptyDrawableRes > 0) {
            setEmptyDrawable(emptyDrawableRes);
        }
    }

    /**
     * Example: after a start at 0 ms, a showContentState at 500 ms removes the task and no loading
     * appears. With no state change, loading is shown over the still-visible content at 700 ms.
     * Calling this again restarts the wait.
     */
    public void startDelayedLoading(){
        removeCallbacks(delayedLoadTask);

        delayCancelled = false;
        loadingPending = true;
        postDelayed(delayedLoadTask, 700L);
        setContentVisible(true);
        showWarning(false);
        setEmptyVisible(false);
    }

    /**
     * Same as startDelayedLoading, with the delay given in milliseconds.
     */
    public void startDelayedLoadingMs(int timeMs){
        removeCallbacks(delayedLoadTask);

        delayCancelled = false;
        loadingPending = true;
        postDelayed(delayedLoadTask, timeMs);
        setContentVisible(true);
        showWarning(false);
        setEmptyVisible(false);
    }

    public void setEmptyVisible(boolean value) {
        emptyView.setVisibility(value ? VISIBLE : getHiddenVisibility());
        if(value){
            bringChildToFront(emptyView);
        }
    }

    /**
     * Removing the callback stops a post that would otherwise run after detach; nothing posts it
     * again on reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(delayedLoadTask);
        delayCancelled = true;
    }
}
