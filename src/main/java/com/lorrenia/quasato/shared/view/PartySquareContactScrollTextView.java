/*
 * A fixed-height ticker that cycles (text, icon URL) pairs through two stacked TextViews, sliding
 * the current entry up and out while the next slides in, every six seconds. setList stores the
 * caller's list, appends a copy of its first entry when it has at least two, and restarts.
 * startScrolling shows entry 0 and, when there is more than one entry, posts the runnable on a
 * Handler bound to the constructing thread's looper. Each run reposts itself until stopScrolling
 * removes it, which happens on detach; attaching restarts the cycle.
 */
package com.lorrenia.quasato.shared.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PartySquareContactScrollTextView extends LinearLayout {
    /**
     * Start and end translationY values of the latest slide, set and read only inside the
     * runnable.
     */
    private int primaryEndTranslation, primaryStartTranslation;
    private int secondaryEndTranslation, secondaryStartTranslation;

    /**
     * Toggled on each tick to choose the view that leaves: when true, primaryText holds the
     * outgoing entry and slides out while secondaryText slides in, and when false the roles
     * reverse.
     */
    private boolean swapped = false;

    private Handler handler;
    /**
     * first 是显示的文字
     * second 是图标地址
     */
    @NonNull
    private List<Pair<String, String>> contacts = new ArrayList<>();
    /**
     * Position of the outgoing entry on the next tick; the wrap at size - 1 means the last
     * element, the appended copy, is never shown, e.g. [A,B] becomes [A,B,A] and ticks go A→B,
     * B→A, A→B.
     */
    private int index = 0;
    /**
     * Keeps startScrolling from posting a second copy of the runnable while one is pending.
     */
    private boolean scrollScheduled = false;
    private TextView primaryText;
    private TextView secondaryText;
    private Runnable scrollRunnable;

    public PartySquareContactScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartySquareContactScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.view_party_square_contact_scroll_text, this);
        primaryText = root.findViewById(R.id.primary_text);
        secondaryText = root.findViewById(R.id.secondary_text);

        handler = new Handler();

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                swapped = !swapped;
                if (index >= contacts.size() - 1){
                    index = 0;
                }

                // Pins this view's height to the taller TextView so its size stays fixed during
                // the slide; getLayoutParams() is used without a null check, so layout params must
                // exist when the runnable runs.
                final int defaultHeight = Math.max(primaryText.getHeight(), secondaryText.getHeight());
                getLayoutParams().height =  defaultHeight;
                setLayoutParams(getLayoutParams());

                primaryText.setMaxLines(1);
                secondaryText.setMaxLines(1);
                primaryText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.contact_scroll_text));
                secondaryText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.contact_scroll_text));

                if (swapped){
                    primaryText.setText(contacts.get(index).first);
                    loadIcon(primaryText, contacts.get(index).second);
                    index ++;
                    if (index >= contacts.size() - 1){
                        index = 0;
                    }
                    secondaryText.setText(contacts.get(index).first);
                    loadIcon(secondaryText, contacts.get(index).second);
                }else{
                    secondaryText.setText(contacts.get(index).first);
                    loadIcon(secondaryText, contacts.get(index).second);
                    index ++;
                    if (index >= contacts.size() - 1){
                        index = 0;
                    }
                    primaryText.setText(contacts.get(index).first);
                    loadIcon(primaryText, contacts.get(index).second);
                }
                // With defaultHeight 40 and swapped true, primaryText goes 0 → -40 (up and out)
                // and secondaryText goes 40 → 0 (in from below).
                primaryStartTranslation = swapped? 0 : defaultHeight;
                primaryEndTranslation = swapped? -defaultHeight : 0;
                ObjectAnimator.ofFloat(primaryText, "translationY", primaryStartTranslation, primaryEndTranslation)
                        .setDuration(300L)
                        .start();

                secondaryStartTranslation = swapped? defaultHeight : 0;
                secondaryEndTranslation = swapped? 0 : -defaultHeight;
                ObjectAnimator.ofFloat(secondaryText, "translationY", secondaryStartTranslation, secondaryEndTranslation)
                        .setDuration(300L)
                        .start();

                // The self-repost keeps the cycle going; only removeCallbacks in stopScrolling
                // ends it.
                handler.postDelayed(scrollRunnable, 6000L);
            }
        };
    }

    /**
     * Returns the live list, so changes made through it affect what later ticks read.
     */
    @NotNull
    public List<Pair<String, String>> getList() {
        return contacts;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first clears scrollScheduled, so startScrolling posts exactly one callback.
        stopScrolling();
        startScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is capped at the smaller of the offered size and 244dp and is always measured
        // AT_MOST, whatever the incoming mode; height passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), ResourceUtils.dpToPx(244.0F)), MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    /**
     * Loads the image asynchronously with Glide tied to this view, bounds it to a 24dp square with
     * 15px padding and sets it as the start (relative) drawable, so it sits on the right in RTL.
     */
    public void loadIcon(TextView textView, String icon){
        ((RequestBuilder) Glide.with(this)
                .load(icon)
                .centerCrop())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        resource.setBounds(0, 0, ResourceUtils.dpToPxInt(24) , ResourceUtils.dpToPxInt(24));
                        textView.setCompoundDrawablePadding(15);
                        textView.setCompoundDrawablesRelative(resource, null, null, null);
                    }
                });
    }

    public void startScrolling(){
        // An empty list schedules nothing, and the TextViews keep whatever they last showed.
        if (contacts.isEmpty()){
            return;
        }

        primaryText.setMaxLines(1);
        primaryText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.contact_scroll_text));
        primaryText.setText(contacts.get(0).first);
        loadIcon(primaryText, contacts.get(0).second);

        // A single entry is shown without scrolling.
        if (contacts.size() > 1) {
            if (!scrollScheduled) {
                scrollScheduled = true;
                handler.postDelayed(scrollRunnable, 6000L);
            }
        }else{
            scrollScheduled = false;
        }
    }

    /**
     * The passed list itself is appended to, so it must be mutable; an immutable list would throw
     * UnsupportedOperationException here.
     */
    public void setList(@NonNull List<Pair<String, String>> list){
        this.contacts = list;
        if (list.size() > 1){
            list.add(list.get(0));
        }
        stopScrolling();
        startScrolling();
    }

    public void stopScrolling(){
        // Only the pending tick is removed; a slide already running finishes.
        handler.removeCallbacks(scrollRunnable);
        scrollScheduled = false;
    }
}
