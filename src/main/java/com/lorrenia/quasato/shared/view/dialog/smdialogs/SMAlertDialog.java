/*
 * Builds and shows an alert dialog in one of two shapes: a bottom-anchored list of string items,
 * or a centered card with a title, a message, an icon and up to two buttons, or a caller-supplied
 * body. Callers fill a Builder and call create, build or show. The constructor copies the cancel
 * flags and platform listeners onto the dialog, styles the window, and makes the item adapter.
 * Views are inflated only later, in onCreate, where initLayout picks the layout by whether items,
 * a content view or neither were set. A button click goes to the positive or negative listener,
 * then may dismiss or cancel, then goes to the neutral listener.
 */
package com.lorrenia.quasato.shared.view.dialog.smdialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils;
import com.lorrenia.quasato.shared.view.R;

import dialogaction.DialogAction;
import dialogbase.FriendRelationFormatter;
import input.ExpressionLogger;
import windowstyle.StatusBarUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog is also its own click listener. onClick handles the R.id.j view and any view tagged
 * with a DialogAction.
 */
public final class SMAlertDialog extends FriendRelationFormatter implements View.OnClickListener {

    /**
     * Applies everything that needs no inflated views: cancel behaviour, four platform listeners
     * and window placement. The dialog keeps a reference to the builder itself, so later builder
     * writes through setCustomView or replaceCustomView reach the layout code.
     */
    @SuppressLint("InflateParams")
    protected SMAlertDialog(Builder builder) {
        super(Builder.getContext(builder));
        this.builder = builder;
        // The builder defaults both flags to true, so the dialog cancels on back and on an outside
        // touch unless a setter clears them.
        this.setCancelable(Builder.isCancelable(builder));
        this.setCanceledOnTouchOutside(Builder.isCanceledOnTouchOutside(builder));
        this.setOnDismissListener(Builder.getDismissListener(builder));
        this.setOnCancelListener(Builder.getCancelListener(builder));
        this.setOnKeyListener(Builder.getKeyListener(builder));
        this.setOnShowListener(Builder.getShowListener(builder));
        // A non-null items array, even an empty one, selects the bottom list style whatever
        // message or content view is set.
        if (Builder.getItems(builder) != null) {
            this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            this.setWindowWidth(-1);
            StatusBarUtils.applyStyle(getWindow(), -1, true, true, true, ResourceUtils.getDrawable(R.drawable.T0));
        } else {
            // Only the centered style reads transparentBackground; otherwise the window background
            // comes from the drawable resource.
            if (Builder.isTransparentBackground(builder)) {
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                this.getWindow().setBackgroundDrawableResource(R.drawable.S0);
            }
            this.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        // The attributes object was changed in place above, and passing it back through
        // setAttributes is what makes the window apply the new gravity.
        this.getWindow().setAttributes(this.getWindow().getAttributes());

        // The adapter exists only when items were given, and initLayout installs it only under the
        // same check.
        if (Builder.getItems(builder) != null) {
            adapter = new RecyclerView.Adapter<Holder>() {
                @NonNull
                @Override
                public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_alert_dialog_item, parent, false);
                    return new Holder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull Holder holder, final int position) {
                    // The array is read from the builder on each bind and each count, so rows
                    // follow whatever array the builder holds at that moment.
                    holder.label.setText(Builder.getItems(builder)[position]);
                    holder.itemView.setOnClickListener(view -> onItemClick(builder, position, view));
                }

                // Dismisses first when cancelOnButton holds, then reports the row index as the
                // which argument; for example, tapping the third row calls onClick(dialog, 2).
                // With no items listener a tap only dismisses.
                private void onItemClick(final Builder builder, int position, View view) {
                    if (Builder.isCancelOnButton(builder)) {
                        dismiss();
                    }

                    if (Builder.getItemsListener(builder) != null) {
                        Builder.getItemsListener(builder).onClick(SMAlertDialog.this, position);
                    }
                }

                @Override
                public int getItemCount() {
                    return Builder.getItems(builder).length;
                }
            };
        }
    }

    /**
     * Callback for the two buttons. The click handlers pass DialogAction.POSITIVE or NEGATIVE as
     * which, and the neutral listener uses this same type and is called by both buttons.
     */
    public interface ButtonListener {

        void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction which);
    }

    /**
     * Collects options for the dialog. Each setter only stores values and returns this for
     * chaining. Several setters are aliases that write the same field, so the last call wins:
     * setTitle followed by setTitleRes keeps the resource title.
     */
    public static class Builder {

        private final Context context;

        private CharSequence message;
        private CharSequence title;
        private Drawable icon;
        private int iconResId;
        private View customView;

        /**
         * Zero selects the R.id.E message view in setupMessageLayout; any other value selects
         * R.id.F.
         */
        private int messageStyle = 0;

        /**
         * When true and no title is set, updateTitleArea stores a default string as the title for
         * messages shorter than 72 characters.
         */
        private boolean autoFillTitle = true;

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Runs after the positive or negative listener and after any dismiss or cancel, for either
         * button.
         */
        private ButtonListener neutralListener;
        private ButtonListener negativeListener;
        private ButtonListener positiveListener;

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;
        private DialogInterface.OnShowListener showListener;
        /**
         * When true, positive and item clicks dismiss and negative clicks cancel, so the negative
         * button also fires the cancel listener.
         */
        private boolean cancelOnButton = true;
        private DialogInterface.OnClickListener itemsListener;
        private String[] items;
        private boolean showDivider = false;
        private boolean showTitle = true;
        private boolean transparentBackground = false;
        /**
         * Replaces the whole body, unlike customView, which only takes the title area's place. It
         * is written by setContentView2 and replaceCustomView; setContentView writes customView
         * instead.
         */
        private View contentView = null;
        private ShowCallback showCallback = null;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Lets the dialog store an auto-filled title. After that the title is non-empty, so a
         * later updateTitleArea does not fill it again.
         */
        static void setTitleInternal(Builder builder, CharSequence title) {
            builder.title = title;
        }

        /** The title from a string resource, in the form the lock screen's dialog sets it. */
        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setOnCancelListener(@NonNull DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Sets both back and outside-touch cancelling; a later setCanceledOnTouchOutside2 can
         * change only the second.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside2(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Context.getText keeps any styling spans in the string resource.
         */
        public Builder setMessageRes(int messageId) {
            setMessage(context.getText(messageId));
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessageRes(messageId);
        }

        public Builder setMessage(@NonNull CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Creates a new dialog on each call, so calling it twice gives two dialogs that share this
         * builder.
         */
        public SMAlertDialog show() {
            SMAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Same as create; neither one shows the dialog.
         */
        public SMAlertDialog build() {
            return new SMAlertDialog(this);
        }

        public Builder setOnDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(@NonNull DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        /**
         * A zero id counts as no resource and leaves any earlier negative text in place.
         */
        public Builder setNegativeButtonRes(int id) {
            if (id == 0) {
                return this;
            }

            return setNegativeText(context.getText(id));
        }

        public Builder setNegativeText(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** setNegativeText under the name that matches setPositiveButton. */
        public Builder setNegativeButton(@NonNull CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setNeutralListener(@NonNull ButtonListener listener) {
            this.neutralListener = listener;
            return this;
        }

        public Builder setNegativeListener(@NonNull ButtonListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(@NonNull ButtonListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * As with the negative button, a zero id leaves the earlier positive text unchanged.
         */
        public Builder setPositiveButtonRes(int id) {
            if (id == 0) {
                return this;
            }

            setPositiveButton(context.getText(id));
            return this;
        }

        public Builder setPositiveButton(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** {@link #setPositiveButtonRes} under the name the recharge page calls. */
        public Builder setPositiveButton(int id) {
            return setPositiveButtonRes(id);
        }

        public Builder setAutoFillTitle(boolean autoFillTitle) {
            this.autoFillTitle = autoFillTitle;
            return this;
        }

        /**
         * Writes cancelable as well as canceledOnTouchOutside, exactly like setCancelable2.
         */
        public Builder setCancelableOnTouchOutside(boolean cancel) {
            this.cancelable = cancel;
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** setCustomView under the name the post pages call. */
        public Builder setContentView(View customView) {
            return setCustomView(customView);
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        @NotNull
        public Builder setMessageStyle(int messageStyle) {
            this.messageStyle = messageStyle;
            return this;
        }

        /**
         * The drawable and the resource id are kept apart, since setting one clears the other.
         * setupMessageLayout checks the drawable first.
         */
        @NotNull
        public Builder setIcon(Drawable drawable) {
            if (this.iconResId != 0) {
                this.iconResId = 0;
            }
            this.icon = drawable;
            return this;
        }

        /** The icon from a drawable resource (the family task pages' exchange prompt). */
        @NotNull
        public Builder setImage(int drawableRes) {
            this.icon = null;
            this.iconResId = drawableRes;
            return this;
        }

        @NotNull
        public Builder setItems(@Nullable String[] items, @Nullable DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setCancelOnButton(boolean cancel) {
            this.cancelOnButton = cancel;
            return this;
        }

        /**
         * Cancel flags, listeners and window style are fixed here. Text, icon, buttons and body
         * are read from the builder only when onCreate runs.
         */
        public SMAlertDialog create() {
            return new SMAlertDialog(this);
        }

        public Builder setMessageFromRes(int id) {
            return setMessage(ResourceUtils.getString(id));
        }

        public Builder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        /**
         * Adapts a platform click listener into a ButtonListener. A null listener clears any
         * listener set earlier for this button.
         */
        public Builder setNegativeButton(int id, DialogInterface.OnClickListener listener) {
            negativeText = ResourceUtils.getString(id);
            wrapNegativeListener(listener);
            return this;
        }

        public Builder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            wrapNegativeListener(listener);
            return this;
        }

        /** setNegativeButtonText in the platform builder's form. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButtonText(text, listener);
        }

        @NotNull
        public Builder setOnCancelListener2(@NotNull DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener2(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener2(@NonNull DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder setPositiveButton(int id, DialogInterface.OnClickListener listener) {
            positiveText = ResourceUtils.getString(id);
            wrapPositiveListener(listener);
            return this;
        }

        public Builder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            wrapPositiveListener(listener);
            return this;
        }

        /** setPositiveButtonText in the platform builder's form. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButtonText(text, listener);
        }

        /** Whether back cancels the dialog; a touch outside keeps its own setting. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitleRes(int id) {
            this.title = ResourceUtils.getString(id);
            return this;
        }

        public Builder setTitleText(CharSequence title) {
            this.title = title;
            return this;
        }

        @NotNull
        public Builder setContentView2(@Nullable View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Stores a ShowCallback, not a platform OnShowListener. Only setupMessageLayout calls it,
         * at the end of building the message layout during onCreate. The list and content-view
         * layouts never call it.
         */
        public Builder setShowListener(@NotNull ShowCallback callback) {
            showCallback = callback;
            return this;
        }

        public Builder setShowDivider(boolean b) {
            this.showDivider = b;
            return this;
        }

        public Builder setShowTitle(boolean b) {
            this.showTitle = b;
            return this;
        }

        /**
         * Read only in the constructor, and only for the centered style.
         */
        public Builder setTransparentBackground(Boolean t) {
            this.transparentBackground = t;
            return this;
        }

        public Builder setTitleFromRes(int id) {
            setTitle10(context.getText(id));
            return this;
        }

        public Builder setTitle10(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Overwrites positiveListener, so it replaces a listener set by setPositiveListener, and a
         * later setPositiveListener replaces this wrapper.
         */
        private void wrapPositiveListener(final DialogInterface.OnClickListener l) {

            if (l == null) {
                positiveListener = null;
            } else {
                positiveListener = (dialog, which) -> invokePositiveListener(l, dialog, which);
            }
        }

        /**
         * Same replacement rule as the positive wrapper, applied to negativeListener.
         */
        private void wrapNegativeListener(final DialogInterface.OnClickListener l) {

            if (l == null) {
                negativeListener = null;
            } else {
                negativeListener = (dialog, which) -> invokeNegativeListener(l, dialog, which);
            }
        }

        /**
         * Hands the platform listener the integer from DialogAction.getValue, which is the form a
         * DialogInterface listener takes for which.
         */
        private static void invokePositiveListener(DialogInterface.OnClickListener l, SMAlertDialog materialDialog, DialogAction which) {
            l.onClick(materialDialog, which.getValue());
        }

        private static void invokeNegativeListener(DialogInterface.OnClickListener l, SMAlertDialog materialDialog, DialogAction which) {
            l.onClick(materialDialog, which.getValue());
        }

        /**
         * Static accessors through which the dialog reads builder fields without using the
         * setters.
         */
        static Context getContext(Builder builder) {
            return builder.context;
        }

        static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        static Drawable getIcon(Builder builder) {
            return builder.icon;
        }

        static View getCustomView(Builder builder) {
            return builder.customView;
        }

        static int getMessageStyle(Builder builder) {
            return builder.messageStyle;
        }

        static boolean isAutoFillTitle(Builder builder) {
            return builder.autoFillTitle;
        }

        static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        static CharSequence getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        static CharSequence getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        static ButtonListener getNeutralListener(Builder builder) {
            return builder.neutralListener;
        }

        static ButtonListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        static ButtonListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        static DialogInterface.OnDismissListener getDismissListener(Builder builder) {
            return builder.dismissListener;
        }

        static DialogInterface.OnCancelListener getCancelListener(Builder builder) {
            return builder.cancelListener;
        }

        static DialogInterface.OnKeyListener getKeyListener(Builder builder) {
            return builder.keyListener;
        }

        static DialogInterface.OnShowListener getShowListener(Builder builder) {
            return builder.showListener;
        }

        static boolean isCancelOnButton(Builder builder) {
            return builder.cancelOnButton;
        }

        static String[] getItems(Builder builder) {
            return builder.items;
        }

        static DialogInterface.OnClickListener getItemsListener(Builder builder) {
            return builder.itemsListener;
        }

        static boolean isShowDivider(Builder builder) {
            return builder.showDivider;
        }

        static boolean isShowTitle(Builder builder) {
            return builder.showTitle;
        }

        static int getIconResId(Builder builder) {
            return builder.iconResId;
        }

        static boolean isTransparentBackground(Builder builder) {
            return builder.transparentBackground;
        }

        static View getContentView(Builder builder) {
            return builder.contentView;
        }

        static ShowCallback getShowCallback(Builder builder) {
            return builder.showCallback;
        }
    }

    public interface ShowCallback {
        void onShow(SMAlertDialog dialog);
    }

    /**
     * Non-null only for the list style; setupItemsLayout attaches it to recyclerView.
     */
    private RecyclerView.Adapter<Holder> adapter;
    protected RecyclerView recyclerView;
    /**
     * The button fields stay null until setupButtons looks them up, which it does only when at
     * least one button text is non-empty. The list layout also sets negativeButton. Until then the
     * setPositive methods below do nothing.
     */
    TextView positiveButton;
    TextView negativeButton;
    View buttonPanel;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView messageView;
    protected ViewGroup contentContainer;
    protected Space spacer;
    protected ViewGroup customViewContainer;
    protected final Builder builder;
    /**
     * Set after initLayout in onCreate. replaceCustomView rebuilds the content layout only once
     * this is true.
     */
    private boolean created = false;

    /**
     * Wraps the content view in the standard layout when a title or a button is wanted, so those
     * parts can show. Otherwise the content view alone becomes the dialog's content, at
     * match-parent width and wrap-content height. The check is for a non-null title, so an
     * empty-string title still picks the wrapped layout. Each call sets a fresh layout.
     */
    private void setupContentView() {
        if (Builder.getTitle(builder) != null || hasButtons()) {
            setContentView(R.layout.l);
            contentContainer = findViewById(R.id.G);
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.addView(Builder.getContentView(builder), new FrameLayout.LayoutParams(-1, -2));
            setupButtons();
            updateTitleArea();
        } else {
            setContentView(Builder.getContentView(builder), new FrameLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Picks one of three bodies in this order: item list, content view, message layout. The
     * centered styles get a width of screen width minus ResourceUtils.dpToPx(80). For example, if
     * that call returns 240 on a 1080 px screen, the width is 840 px.
     */
    private void initLayout() {
        if (Builder.getItems(builder) != null) {
            setContentView(R.layout.sm_alert_dialog_items);
            setupItemsLayout();
        } else {
            getWindow().getAttributes().width = ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(80);
            getWindow().setAttributes(getWindow().getAttributes());
            if (Builder.getContentView(builder) != null) {
                setupContentView();
            } else {
                setupMessageLayout();
            }
        }
    }

    /**
     * A button counts only when its text is non-empty; a listener alone never makes a button
     * appear.
     */
    private boolean hasButtons() {
        return !TextUtils.isEmpty(Builder.getPositiveText(builder)) || !TextUtils.isEmpty(Builder.getNegativeText(builder));
    }

    private void setupButtons() {
        buttonPanel = findViewById(R.id.I);
        if (hasButtons()) {
            buttonPanel.setVisibility(View.VISIBLE);
            positiveButton = findViewById(R.id.D);
            negativeButton = findViewById(R.id.C);

            // With both buttons the panel gets dpToPx(12) side margins; with one button it gets
            // dpToPx(47), which narrows that button.
            ViewGroup.MarginLayoutParams buttonPanelLayoutParams = (ViewGroup.MarginLayoutParams) buttonPanel.getLayoutParams();
            if (!TextUtils.isEmpty(Builder.getNegativeText(builder))
                && !TextUtils.isEmpty(Builder.getPositiveText(builder))) {
                buttonPanelLayoutParams.setMarginEnd(ResourceUtils.dpToPx(12));
                buttonPanelLayoutParams.setMarginStart(ResourceUtils.dpToPx(12));
            }else{
                buttonPanelLayoutParams.setMarginEnd(ResourceUtils.dpToPx(47));
                buttonPanelLayoutParams.setMarginStart(ResourceUtils.dpToPx(47));
            }
            buttonPanel.setLayoutParams(buttonPanelLayoutParams);

            // A button whose text is empty keeps the layout's own visibility and gets no click
            // listener.
            if (!TextUtils.isEmpty(Builder.getNegativeText(builder))) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(Builder.getNegativeText(builder));
                negativeButton.setOnClickListener(view -> onNegativeClick(view));
            }
            if (!TextUtils.isEmpty(Builder.getPositiveText(builder))) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(Builder.getPositiveText(builder));
                positiveButton.setOnClickListener(view -> onPositiveClick(view));
            }
        } else {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the positive listener, then dismisses when cancelOnButton holds, then runs the neutral
     * listener. The neutral listener therefore sees a dialog that is already dismissed.
     */
    private void onPositiveClick(View view) {
        if (Builder.getPositiveListener(builder) != null) {
            Builder.getPositiveListener(builder).onClick(this, DialogAction.POSITIVE);
        }
        if (Builder.isCancelOnButton(builder)) {
            dismiss();
        }
        if (Builder.getNeutralListener(builder) != null) {
            Builder.getNeutralListener(builder).onClick(this, DialogAction.POSITIVE);
        }
    }

    /**
     * Uses cancel rather than dismiss, so the cancel listener fires for this button as well as for
     * back or an outside touch.
     */
    private void onNegativeClick(View view) {
        if (Builder.getNegativeListener(builder) != null) {
            Builder.getNegativeListener(builder).onClick(this, DialogAction.NEGATIVE);
        }
        if (Builder.isCancelOnButton(builder)) {
            cancel();
        }
        if (Builder.getNeutralListener(builder) != null) {
            Builder.getNeutralListener(builder).onClick(this, DialogAction.NEGATIVE);
        }
    }

    /**
     * The looked-up views are cached, so repeated calls from setCustomView reuse them. A custom
     * view hides the title and spacer and takes their place. Otherwise the title may be
     * auto-filled. For example, with no title, autoFillTitle true and a 40-character message, the
     * default string becomes the title; a message of 72 characters or more leaves no title.
     */
    private void updateTitleArea() {
        if (spacer == null) {
            spacer = findViewById(R.id.K);
        }
        if (titleView == null) {
            titleView = findViewById(R.id.J);
        }
        if (customViewContainer == null) {
            customViewContainer = findViewById(R.id.V0);
        }
        if (Builder.getCustomView(builder) != null) {
            titleView.setVisibility(View.GONE);
            spacer.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(Builder.getCustomView(builder), new FrameLayout.LayoutParams(-1, -2));
        } else {
            spacer.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(Builder.getTitle(builder))
                && Builder.isAutoFillTitle(builder)
                && Builder.getMessage(builder) != null
                && Builder.getMessage(builder).length() < 72) {
                Builder.setTitleInternal(builder, ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.hb));
            }

            // With showTitle false the title view is hidden, even when a title was auto-filled
            // into the builder.
            if (Builder.isShowTitle(builder)) {
                setTitle(Builder.getTitle(builder));
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the message layout in an order where the ShowCallback runs last. By then the message,
     * title, icon and buttons are all set.
     */
    private void setupMessageLayout() {
        setContentView(R.layout.l);
        if (Builder.getMessageStyle(builder)==0){
            messageView = findViewById(R.id.E);
        }else {
            messageView = findViewById(R.id.F);
        }

        // The cap comes from the screen width, not the height: a 1080 px wide screen gives 1080 *
        // 4 / 5 = 864 px.
        messageView.setMaxHeight(ScreenUtils.getScreenWidth() * 4 / 5);
        //设置可滑动
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        iconView = findViewById(R.id.H);

        // This view may be missing from the layout. When present, it is made visible only if
        // showDivider is set, and its clicks go to onClick, which dismisses.
        View div = findViewById(R.id.j);
        if (div != null) {
            if (Builder.isShowDivider(builder)) {
                div.setVisibility(View.VISIBLE);
            }
            div.setOnClickListener(this);
        }

        updateTitleArea();

        if (Builder.getIcon(builder) != null) {
            iconView.setImageDrawable(Builder.getIcon(builder));
            iconView.setVisibility(View.VISIBLE);
        } else if (Builder.getIconResId(builder) != 0) {
            iconView.setImageResource(Builder.getIconResId(builder));
            iconView.setVisibility(View.VISIBLE);
        }

        setMessage(Builder.getMessage(builder));

        setupButtons();

        ShowCallback cb = Builder.getShowCallback(builder);
        if (cb != null) {
            cb.onShow(this);
        }
    }

    /**
     * Does nothing until the message layout has found messageView, and in that case the text is
     * not stored. A null or empty message hides the view.
     */
    public final void setMessage(CharSequence message) {
        if (null == messageView) {
            return;
        }
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the view in the builder, and updates the title area at once if the title view already
     * exists. Before that, the stored view is picked up when the layout is built.
     */
    public void setCustomView(View customView) {
        builder.setCustomView(customView);
        if (titleView != null) {
            updateTitleArea();
        }
    }

    /**
     * This and the next two methods do nothing until the positive button has been looked up.
     */
    public void setPositiveEnabled(boolean enable) {
        if (positiveButton != null) {
            positiveButton.setEnabled(enable);
        }
    }

    public void setPositiveBackground(int backgroundId) {
        if (positiveButton != null) {
            positiveButton.setBackgroundResource(backgroundId);
        }
    }

    public void setPositiveTextColor(int color) {
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
    }

    @Nullable
    public final TextView getMessageView() {
        return messageView;
    }

    /**
     * Before onCreate it only stores the view for initLayout to use. Afterwards it rebuilds
     * through setupContentView, which also reruns the button and title setup.
     */
    public void replaceCustomView(View view) {
        builder.setContentView2(view);
        if (created) {
            setupContentView();
        }
    }

    /**
     * Subclasses BadTokenException, so handlers written for the platform type still catch it.
     */
    public static class DialogException extends WindowManager.BadTokenException {

        public DialogException(String name) {
            super(name);
        }
    }

    /**
     * Public and set by callers. When it is non-null, dismiss passes it to
     * ExpressionLogger.hideKeyboard before closing.
     */
    public EditText editText;

    @Override
    public void dismiss() {
        if (editText != null) {
            ExpressionLogger.hideKeyboard(editText);
        }
        super.dismiss();
    }

    /**
     * The R.id.j view dismisses. Any other view must carry a DialogAction tag, which picks the
     * positive or negative path in the same order the button handlers use, with the neutral
     * listener last.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.j) {
            dismiss();
        } else {

            DialogAction tag = (DialogAction) v.getTag();
            switch (tag) {
                case POSITIVE:
                    if (Builder.getPositiveListener(builder) != null) {
                        Builder.getPositiveListener(builder).onClick(this, tag);
                    }
                    if (Builder.isCancelOnButton(builder)) {
                        dismiss();
                    }
                    break;

                case NEGATIVE:
                    if (Builder.getNegativeListener(builder) != null) {
                        Builder.getNegativeListener(builder).onClick(this, tag);
                    }
                    if (Builder.isCancelOnButton(builder)) {
                        cancel();
                    }
                    break;
            }
            if (Builder.getNeutralListener(builder) != null) {
                Builder.getNeutralListener(builder).onClick(this, tag);
            }
        }
    }

    /**
     * created is set only after initLayout. So replaceCustomView called during layout building,
     * for example from a ShowCallback, only stores the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        created = true;
    }

    /**
     * Overrides the platform title, so the text goes to titleView rather than the window title.
     */
    @Override
    public final void setTitle(int titleId) {
        setTitle(Builder.getContext(builder).getString(titleId));
    }

    /**
     * Does nothing before the title view is found; an empty title hides the view.
     */
    @Override
    public final void setTitle(@NonNull CharSequence title) {
        if (null == titleView) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps the platform bad-token failure for DialogException with a plainer message, keeping the
     * exception type compatible.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            throw new SMAlertDialog.DialogException(
                "Bad window token, you cannot show a dialog before an Activity is created or after it's hidden.");
        }
    }

    /**
     * Here the negative button only dismisses; the builder's negative text and listeners are not
     * used. The list height is dpToPx(48) per row up to ten rows: 3 items give dpToPx(144), 25
     * items give dpToPx(480), and an empty array gives zero.
     */
    private void setupItemsLayout() {
        recyclerView = findViewById(R.id.g1);
        negativeButton = findViewById(R.id.C);
        recyclerView.setLayoutManager(new LinearLayoutManager(Builder.getContext(builder), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        negativeButton.setOnClickListener(view -> onDismissClick(view));
        //限制最大显示10项
        recyclerView.getLayoutParams().height = ResourceUtils.dpToPx(48 * Math.min(10, Builder.getItems(builder).length));
        recyclerView.setLayoutParams(recyclerView.getLayoutParams());

        updateTitleArea();

        // The list window takes the full screen width and its animation style from the resource,
        // overriding the width argument given in the constructor.
        getWindow().getAttributes().width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(getWindow().getAttributes());
        getWindow().setWindowAnimations(R.style.p);
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Looks up the row's label once when the row view is created, so binding only sets text.
     */
    protected static class Holder extends RecyclerView.ViewHolder {
        TextView label;

        public Holder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.C1);
        }
    }
}
