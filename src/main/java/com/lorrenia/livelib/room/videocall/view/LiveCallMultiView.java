/*
 * Hosts two call video panes in a RelativeLayout and arranges them by the current call role. The
 * three-argument constructor creates both panes, adds them as children, hands weak references to
 * them to the BucketViewModel singleton and gives both the same listener. The XML constructors
 * leave both panes null until getIndex0 or getIndex1 creates them lazily. On each layout pass the
 * role picks one of three routines, each passing placement to ButtonKeyOrBuilder. Detaching clears
 * the listener from whichever panes exist.
 */
package com.lorrenia.livelib.room.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import callstate.BucketViewModel;

import java.lang.ref.WeakReference;

import calllayout.ButtonKeyOrBuilder;

public class LiveCallMultiView extends RelativeLayout {

    /**
     * Defaults to ANCHOR, so a view inflated from XML lays out as the anchor until setType changes
     * it.
     */
    private CallRole role = CallRole.ANCHOR;
    private LiveCallVideoView firstVideoView;
    private LiveCallVideoView secondVideoView;

    public LiveCallMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCallMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveCallMultiView(Context context, CallRole type, CallVideoListener listener) {
        super(context);
        this.role = type;
        firstVideoView = new LiveCallMultiVideoView(context);
        secondVideoView = new LiveCallMultiVideoView(context);
        addView(firstVideoView);
        addView(secondVideoView);
        // Weak references let the singleton reach the panes without keeping them alive once this
        // view is gone.
        BucketViewModel.INSTANCE.setFirstVideoViewRef(new WeakReference<>(firstVideoView));
        BucketViewModel.INSTANCE.setSecondVideoViewRef(new WeakReference<>(secondVideoView));
        firstVideoView.setRoomVideoCallListener(listener);
        secondVideoView.setRoomVideoCallListener(listener);
    }

    public boolean hasActiveCaller() {
        // This goes through the lazy getters, so on an XML-inflated view it creates both panes
        // first. A caller uid above zero in either pane counts as active, so 0 or a negative uid
        // means that pane is empty.
        return getIndex0().getCallerUid() > 0 || getIndex1().getCallerUid() > 0;
    }

    public void stopVideo(String uid, int type) {
        // Stops at most one pane: the first pane is checked first, so if the uid matched both,
        // only the first would stop. A null pane is skipped rather than created.
        if (firstVideoView != null && firstVideoView.isUserInCall(uid)) {
            firstVideoView.stopCall();
        } else if (secondVideoView != null && secondVideoView.isUserInCall(uid)) {
            secondVideoView.stopCall();
        }
    }

    public LiveCallVideoView getIndex0() {
        // Creates the pane on first use with the current role; getIndex1 follows the same contract
        // for the second pane.
        if (firstVideoView == null) {
            firstVideoView = new LiveCallMultiVideoView(getContext());
            ((LiveCallMultiVideoView) firstVideoView).setRoleType(role);
        }
        return firstVideoView;
    }

    public LiveCallVideoView getIndex1() {
        if (secondVideoView == null) {
            secondVideoView = new LiveCallMultiVideoView(getContext());
            ((LiveCallMultiVideoView) secondVideoView).setRoleType(role);
        }
        return secondVideoView;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listeners drops the panes' hold on it once this view leaves the window.
        if (firstVideoView != null) {
            firstVideoView.setRoomVideoCallListener(null);
        }
        if (secondVideoView != null) {
            secondVideoView.setRoomVideoCallListener(null);
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The role is read on every layout pass, so after setType a new layout pass applies the
        // new arrangement. Any role other than ANCHOR or PARTICIPANT falls through to the audience
        // layout.
        if (role == CallRole.ANCHOR) {
            layoutAnchor();
        } else if (role == CallRole.PARTICIPANT) {
            layoutParticipant();
        } else {
            layoutAudience();
        }
    }

    private void layoutAnchor() {
        ButtonKeyOrBuilder.applyAnchorLayout(getContext(), this);
    }

    private void layoutParticipant() {
        ButtonKeyOrBuilder.applyParticipantLayout(getContext(), this);
    }

    private void layoutAudience() {
        ButtonKeyOrBuilder.applyAudienceLayout(getContext(), this);
    }

    public void setType(CallRole type) {
        // Both panes get the new role too. The casts require both panes to exist as
        // LiveCallMultiVideoView, which the three-argument constructor sets up.
        this.role = type;
        ((LiveCallMultiVideoView) firstVideoView).setRoleType(type);
        ((LiveCallMultiVideoView) secondVideoView).setRoleType(type);
    }


}
