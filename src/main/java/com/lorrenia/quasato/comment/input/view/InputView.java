/*
 * Comment entry bar that stays invisible until a visibility event, or a hint call, starts a login
 * check. After a true result it restores the presenter's draft, raises the soft keyboard and
 * reveals itself above the keyboard. A global layout listener, which acts only while awaitingInput
 * is true, measures the keyboard from the window's visible frame and calls updateKeyboardState on
 * each change. On show that method resizes the bottom spacer; on hide it notifies the presenter
 * and hides the view. Text watchers cap the length and toggle the external send view. setPresenter
 * must run before any draft, send or hide path.
 */
package com.lorrenia.quasato.comment.input.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.general.view.RichEditText;
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.tourist.LoginGuard;

import com.lorrenia.quasato.user.LoginSource;
import com.lorrenia.quasato.user.UserManager;

import keyboard.KeyboardUtils;

import textlimit.TextLimitWatcher;

import bus.EventBus;
import rx.RxSchedulers;

import java.util.Objects;

import contextutil.ContextHelper;

import commentinput.CommentInputPresenter;
import commentinput.CommentInputView;

import io.reactivex.disposables.Disposable;

public class InputView extends RelativeLayout implements CommentInputView {

    @BindView
    RichEditText mEditText;
    @BindView
    FrameLayout mContainer;
    @BindView
    Space mBottomSpace;
    @BindView
    AvatarView avatar;

    /**
     * Told when the measured keyboard appears or disappears; may be null, in which case the calls
     * are skipped.
     */
    SoftInputListener softInputListener;

    /**
     * Set by setSendView; until then the text watcher has nothing to enable or disable.
     */
    View sendView;

    /**
     * Last keyboard height measured above the one-fifth threshold, in pixels; it becomes the
     * bottom spacer's height.
     */
    private int keyboardHeight = 0;
    /**
     * Last state seen by the layout listener; only a change calls updateKeyboardState.
     */
    private boolean keyboardShown = false;
    /**
     * Set after a hidden-to-shown change so the next layout pass runs updateKeyboardState once
     * more, because the first call can return early while the view has no height or the spacer has
     * no layout params.
     */
    private boolean pendingShow = false;
    /**
     * Gate for the layout listener: restoreDraft sets it and a keyboard hide clears it, so layouts
     * outside an input session are ignored.
     */
    private boolean awaitingInput = false;
    private KeyboardLayoutListener keyboardListener = null;

    /**
     * Subscription made in the constructor and disposed in onDetachedFromWindow.
     */
    private Disposable disposable;
    private CommentInputPresenter presenter;

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Observed on the main thread because the handler changes visibility and view state.
        disposable = EventBus.getInstance().toObservable(VisibilityEvent.class).observeOn(RxSchedulers.mainThread()).subscribe(this::onVisibilityEvent);
        initView(context);
    }

    private void restoreDraft() {
        // Set before the keyboard is requested, so the layout listener is already active when the
        // window resizes.
        awaitingInput = true;
        if (mEditText != null) {
            CharSequence content = presenter.getDraft();
            mEditText.setText(content);
            if (!TextUtils.isEmpty(content)) {
                // Puts the cursor after the restored text; skipped for a null or empty draft.
                mEditText.setSelection(content.length());
            }
            // The 50 ms delay lets the new text settle before focus and keyboard are requested.
            postDelayed(InputView.this::requestFocusAndShowKeyboard, 50L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerKeyboardListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        disposable.dispose();
        unregisterKeyboardListener();
        super.onDetachedFromWindow();
    }

    private void registerKeyboardListener() {
        // The null check keeps a repeated attach from adding a second listener.
        if (keyboardListener == null) {
            keyboardListener = new KeyboardLayoutListener();
            getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    private void unregisterKeyboardListener() {
        if (keyboardListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            // Cleared so a later attach registers a fresh listener.
            keyboardListener = null;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_comment_input_view, this, true);
        ButterKnife.bind(this);

        // When logged in, the avatar loads only if a current user model exists and the hint
        // includes the user name; otherwise the avatar is taken out of the layout.
        UserManager um = UserManager.INSTANCE;
        if (um != null && um.isLoggedIn()) {
            BaseUserModel userModel = um.getCurrentUser();
            if (userModel != null) {
                avatar.loadAvatar(userModel.avatar);
            }
            mEditText.setHint(ResourceUtils.getString(R.string.detail_input_hint_username, um.getUserName()));
        } else {
            avatar.setVisibility(GONE);
        }
        // Caps the text at 1000 characters; LimitExceededToast is the runnable handed to the
        // watcher.
        mEditText.addTextChangedListener(new TextLimitWatcher(1000, mEditText, new LimitExceededToast()));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send view tracks the text: blank disables it and anything else enables it.
                if (sendView != null) {
                    if (isBlank(s)) {
                        sendView.setEnabled(false);
                    } else {
                        sendView.setEnabled(true);
                    }
                }
            }
        });
    }

    private boolean isBlank(Editable s) {
        // Blank means null, zero length or only whitespace, so "   " counts as blank and keeps
        // send disabled.
        return s == null || s.length() == 0 || TextUtils.isEmpty(s.toString().trim());
    }

    private void setEditTextContent(String content) {
        mEditText.setText(content);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void onSendClicked(View view) {
        Editable content = mEditText.getText();
        // Blank text is ignored even if the send view was clicked while enabled.
        if (isBlank(content)) {
            return;
        }
        // Hashtag spans are flattened to plain text before the presenter receives the comment.
        String result = HashtagSpanFactory.toPlainText(content);
        presenter.sendComment(result);
    }

    private void onVisibilityEvent(VisibilityEvent event) throws Exception {

        // Code 0 hides the bar without touching the keyboard state, code 1 starts the login check
        // that leads to restoreDraft, and other codes are ignored.
        switch (event.getCode()) {
            case 0:
                setVisibility(View.INVISIBLE);
                break;
            case 1:
                checkLoginBeforeInput();
                break;
            default:
                break;
        }
    }
    /**
     * One Runnable instance is reused for every delayed reveal.
     */
    private final Runnable showRunnable = this::makeVisible;
    private void makeVisible() {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    private void showNow() {
        setVisibility(View.VISIBLE);
    }

    private void requestFocusAndShowKeyboard() {
        KeyboardUtils.showKeyboard(mEditText);
        // Reveals the view after 400 ms, even if the layout listener has not yet run showNow.
        postDelayed(showRunnable, 400);
    }

    @Override
    public void hideKeyboard() {
        if (mEditText != null) {
            KeyboardUtils.hideKeyboard(mEditText.getWindowToken());
        }
    }

    @Override
    public void showToast(String toast) {
        AppContext.showToast(toast);
    }

    private void onLoginChecked(Boolean hasLogin) throws Exception {
        // Only a true result opens the session; false leaves the bar as it is.
        if (hasLogin) {
            restoreDraft();
        }
    }

    private void updateKeyboardState() {
        if (keyboardShown) {
            // With no measured height the shown branch returns; pendingShow gives it a second try
            // on the next layout pass.
            if (getHeight() == 0) {
                return;
            }
            // The cast requires the spacer's parent to be a ConstraintLayout. Giving the spacer
            // the keyboard's height lifts the input just above the keyboard.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBottomSpace.getLayoutParams();
            if (params == null) {
                return;
            }
            params.height = keyboardHeight;
            mBottomSpace.setLayoutParams(params);
            // The 50 ms delay lets the resized spacer lay out before the bar appears.
            postDelayed(InputView.this::showNow, 50L);
            if (softInputListener != null) {
                softInputListener.show();
            }
        } else {
            if (softInputListener != null) {
                softInputListener.hide();
            }
            // Hide order: listener, then presenter, then awaitingInput is cleared so later layouts
            // are ignored until the next restoreDraft, and finally the bar goes invisible.
            notifyPresenterHidden();
            awaitingInput = false;
            setVisibility(View.INVISIBLE);
        }
    }

    public void notifyPresenterHidden() {
        presenter.onInputHidden();
    }

    @Override
    public CharSequence getInputContent() {
        return mEditText.getEditableText();
    }

    @Override
    public void clearInput() {
        if (mEditText != null) {
            mEditText.setText("");
            // Puts back the default hint with the current user name, replacing any reply-specific
            // hint.
            mEditText.setHint(ResourceUtils.getString(R.string.detail_input_hint_username, UserManager.INSTANCE.getUserName()));
        }
    }

    public void checkLoginBeforeInput() {
        LoginGuard guard = new LoginGuard(getContext());
        // A true result reaches onLoginChecked, which restores the draft and starts the keyboard
        // flow.
        guard.checkLogin(false, LoginSource.COMMENT)
             .subscribe(this::onLoginChecked);

    }

    public void setSendView(View view) {
        sendView = view;
        // Each call adds the given view to the container and wires it to onSendClicked.
        mContainer.addView(view);
        view.setOnClickListener(this::onSendClicked);
    }

    public void setPresenter(CommentInputPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSoftInputListener(SoftInputListener listener) {
        softInputListener = listener;
    }

    @Override
    public void setHintAndContent(String hintStr, String contentStr) {
        // The login check runs first, so changing the hint also opens an input session.
        checkLoginBeforeInput();
        if (mEditText != null) {
            mEditText.setHint(hintStr);
            setEditTextContent(contentStr);
        }
    }

    @Override
    public void setHint(String hintStr) {
        checkLoginBeforeInput();
        if (mEditText != null) {
            mEditText.setHint(hintStr);
        }
    }

    @Override
    public void showCommentSuccess() {
        AppContext.showToastRes(R.string.post_comment_success);
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int lastLayoutValue = 0;
        private Rect visibleFrame = new Rect();

        @Override
        public void onGlobalLayout() {
            // Outside an input session no measuring is done and keyboard state is left unchanged.
            if (!awaitingInput) {
                return;
            }

            // The visible frame's bottom is the lowest window pixel not covered by the keyboard.
            InputView.this.getWindowVisibleDisplayFrame(visibleFrame);
            final int visibleFrameBottom = visibleFrame.bottom;
            final int fullScreenHeight;

            if (ScreenUtils.isRealHeightSupported()) {
                fullScreenHeight = ScreenUtils.getRealScreenHeight();
            } else {
                fullScreenHeight = ScreenUtils.getScreenHeight();
            }

            final int navigationHeight;
            // When the content root's bottom differs from the usable screen height, no navigation
            // bar height is subtracted. When they match, or on older versions, it is subtracted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Activity activity = ContextHelper.getActivity(getContext());
                // requireNonNull throws if the context does not resolve to an activity.
                View root = Objects.requireNonNull(activity).findViewById(android.R.id.content);

                if (root.getBottom() != ScreenUtils.getUsableScreenHeight()) {
                    navigationHeight = 0;
                } else {
                    navigationHeight = ScreenUtils.getNavigationBarHeight();
                }
            } else {
                navigationHeight = ScreenUtils.getNavigationBarHeight();
            }

            // Example: screen 2000, frame bottom 1100 and navigation 100 give 800, which is over
            // 400, so the keyboard counts as shown with height 800. A frame bottom of 1900 gives
            // 0, which counts as hidden.
            int currentValue = fullScreenHeight - visibleFrameBottom - navigationHeight;
            boolean newKeyboardShown = Math.abs(currentValue) > fullScreenHeight / 5;
            if (newKeyboardShown) {
                keyboardHeight = currentValue;
            }
            // This retry runs before the change check, so it uses the height measured in this same
            // pass.
            if (pendingShow) {
                updateKeyboardState();
                pendingShow = false;
            }
            if (newKeyboardShown != keyboardShown) {
                keyboardShown = newKeyboardShown;
                updateKeyboardState();
                // The retry is armed only after a change to shown.
                if (keyboardShown) {
                    pendingShow = true;
                }
            }
        }
    }

    /**
     * Posted on the event bus; onVisibilityEvent reads the code to hide the bar or start an input
     * session.
     */
    public static class VisibilityEvent {
        private int code;

        public VisibilityEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** 输入框超过1000字时候的提示 */
    private static class LimitExceededToast implements Runnable {

        @Override
        public void run() {
            ToastUtilKt.showShortRes(R.string.comment_limited_exceed);
        }
    }

    /**
     * Called from updateKeyboardState: show after the spacer is resized, hide before the presenter
     * is told and the bar goes invisible.
     */
    public interface SoftInputListener {
        void show();

        void hide();
    }
}
