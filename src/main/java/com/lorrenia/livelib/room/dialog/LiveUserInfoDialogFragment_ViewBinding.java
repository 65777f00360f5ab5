/*
 * Binds each view of the user info dialog into LiveUserInfoDialogFragment's fields in one pass
 * over the source view. Clicks on three of those views go to the fragment's onClickRoot,
 * onClickPosts and onClickMnager through DebouncedClickListener's doClick. The constructor runs
 * once the layout exists; unbind then drops those three listeners and the fragment reference, and
 * may be called only once.
 */
package com.lorrenia.livelib.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.lorrenia.common.view.VerifiedView;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.online.view.VideoAnimationView;
import com.lorrenia.quasato.shared.view.AchievementView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;
import com.lorrenia.quasato.user.view.SuperSidView;

import binding.DebouncedClickListener;
import binding.ViewBinders;

/**
 * Wires LiveUserInfoDialogFragment's fields and click methods (the root, the avatar and the manage
 * button). Every id is looked up as required, so the layout must contain all of them.
 */
public class LiveUserInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private LiveUserInfoDialogFragment target;

  /**
   * The three views below are kept only so unbind can remove the click listeners set on them; the
   * other bound views get no listener.
   */
  private View viewRoot;

  private View viewAvatar;

  private View viewManage;

  public LiveUserInfoDialogFragment_ViewBinding(final LiveUserInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // The root is bound as a plain View, so no cast is needed; the description names both the
    // field and the click method it serves.
    view = ViewBinders.findRequiredView(source, R.id.v0, "field 'root' and method 'onClickRoot'");
    target.root = view;
    viewRoot = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the target captured from the constructor parameter, which unbind's nulling of the
        // field does not affect; only removing the listener stops these calls.
        target.onClickRoot(clickedView);
      }
    });
    view = ViewBinders.findRequiredView(source, R.id.S0, "field 'mUserAvatar' and method 'onClickPosts'");
    // The one view looked up above serves both the click and the field, so it is cast here to
    // BadgeAvatarView rather than found again.
    target.mUserAvatar = ViewBinders.castView(view, R.id.S0, "field 'mUserAvatar'", BadgeAvatarView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPosts(clickedView);
      }
    });
    // Each of these fields is found and cast in one call, with no listener; mTxtManage below uses
    // the avatar's single lookup for both field and click.
    target.mIvGender = ViewBinders.findRequiredViewAsType(source, R.id.D1, "field 'mIvGender'", ImageView.class);
    target.mUsername = ViewBinders.findRequiredViewAsType(source, R.id.k2, "field 'mUsername'", LinearGradientTextView.class);
    target.mTxtSign = ViewBinders.findRequiredViewAsType(source, R.id.P1, "field 'mTxtSign'", TextView.class);
    target.mTxtSid = ViewBinders.findRequiredViewAsType(source, R.id.ma, "field 'mTxtSid'", TextView.class);
    target.mTxtSuperSid = ViewBinders.findRequiredViewAsType(source, R.id.na, "field 'mTxtSuperSid'", SuperSidView.class);
    view = ViewBinders.findRequiredView(source, R.id.Q1, "field 'mTxtManage' and method 'onClickMnager'");
    target.mTxtManage = ViewBinders.castView(view, R.id.Q1, "field 'mTxtManage'", TextView.class);
    viewManage = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMnager(clickedView);
      }
    });
    target.animView = ViewBinders.findRequiredViewAsType(source, R.id.l, "field 'animView'", VideoAnimationView.class);
    target.mTxtFollowingNum = ViewBinders.findRequiredViewAsType(source, R.id.q2, "field 'mTxtFollowingNum'", TextView.class);
    target.mTxtFollowersNum = ViewBinders.findRequiredViewAsType(source, R.id.j2, "field 'mTxtFollowersNum'", TextView.class);
    target.mTxvReceiveNum = ViewBinders.findRequiredViewAsType(source, R.id.D2, "field 'mTxvReceiveNum'", TextView.class);
    target.mTxvSendNum = ViewBinders.findRequiredViewAsType(source, R.id.u2, "field 'mTxvSendNum'", TextView.class);
    target.mTxvStarNum = ViewBinders.findRequiredViewAsType(source, R.id.t2, "field 'mTxvStarNum'", TextView.class);
    target.mTxvSendStarNum = ViewBinders.findRequiredViewAsType(source, R.id.v2, "field 'mTxvSendStarNum'", TextView.class);
    target.achievementView = ViewBinders.findRequiredViewAsType(source, R.id.B, "field 'achievementView'", AchievementView.class);
    target.verifiedView = ViewBinders.findRequiredViewAsType(source, R.id.Nb, "field 'verifiedView'", VerifiedView.class);
    target.mTailLightView = ViewBinders.findRequiredViewAsType(source, R.id.q1, "field 'mTailLightView'", TailLightView.class);
    target.placeHolder = ViewBinders.findRequiredView(source, R.id.v, "field 'placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUserInfoDialogFragment target = this.target;
    // Checking and clearing target first makes a second unbind throw before it touches the view
    // fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is cleared before its reference is dropped, since setOnClickListener(null)
    // needs the view.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewManage.setOnClickListener(null);
    viewManage = null;
  }
}
