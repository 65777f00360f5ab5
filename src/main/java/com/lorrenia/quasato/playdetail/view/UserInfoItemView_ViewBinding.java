/*
 * Connects a UserInfoItemView to the child views of its layout. The constructor fills 23 view
 * fields on the target by resource id. For nine ids it also keeps the view in a field of this
 * binding and sets a b_2 listener whose b method calls a handler on the target. Avatar and name
 * both lead to onAvatarClick, and the second player's avatar and name both lead to
 * onPlayer2AvatarClick. unbind may run once after construction: it nulls the target's fields,
 * clears those nine listeners and drops every reference it holds.
 */
package com.lorrenia.quasato.playdetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.general.view.hashtag.HashTagView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.lorrenia.quasato.view.animView.FollowView;

import d1.b_2;
import d1.c_2;

public class UserInfoItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses it as the marker of whether
   * bindings are still live.
   */
  private UserInfoItemView target;

  /**
   * The nine View fields below exist only so that unbind can reach the views that got listeners
   * and set their listeners back to null.
   */
  private View avatarView;

  private View nameView;

  private View usherView;

  private View usherCollabView;

  private View player2AvatarView;

  private View player2NameView;

  private View contestView;

  private View collabView;

  private View joinView;

  /**
   * Uses the item view itself as the root to search. The this(target, target) call compiles only
   * because UserInfoItemView is a View.
   */
  public UserInfoItemView_ViewBinding(UserInfoItemView target) {
    this(target, target);
  }

  public UserInfoItemView_ViewBinding(final UserInfoItemView target, View source) {
    this.target = target;

    View view;
    // The view is fetched by id, then cast into mIvAvatar under the same id. The uncast reference
    // is kept in avatarView for unbind.
    view = c_2.c(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onAvatarClick'");
    target.mIvAvatar = c_2.a(view, R.id.iv_avatar, "field 'mIvAvatar'", BadgeAvatarView.class);
    avatarView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onAvatarClick();
      }
    });
    // The name view gets its own listener but calls the same onAvatarClick handler as the avatar,
    // so tapping either one has the same effect.
    view = c_2.c(source, R.id.tv_name, "field 'mTvName' and method 'onAvatarClick'");
    target.mTvName = c_2.a(view, R.id.tv_name, "field 'mTvName'", UserNameView.class);
    nameView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onAvatarClick();
      }
    });
    // Views with no click handler are fetched with their target class in a single c_2.d call. No
    // reference to them is kept here, because unbind only has to null the target field.
    target.mVFollow = c_2.d(source, R.id.v_follow, "field 'mVFollow'", FollowView.class);
    target.mTvDesc = c_2.d(source, R.id.tv_desc, "field 'mTvDesc'", HashTagView.class);
    view = c_2.c(source, R.id.lyt_usher, "field 'mLytUsher' and method 'onUsherClick'");
    // mLytUsher takes the plain View as returned, with no typed cast.
    target.mLytUsher = view;
    usherView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onUsherClick();
      }
    });
    view = c_2.c(source, R.id.ll_detail_collab, "field 'mLlDetailCollab' and method 'onUsherCollabClick'");
    target.mLlDetailCollab = view;
    usherCollabView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onUsherCollabClick();
      }
    });
    target.mTxtUsher = c_2.d(source, R.id.txt_usher, "field 'mTxtUsher'", TextView.class);
    target.mIvTypeIcon = c_2.d(source, R.id.iv_type_icon, "field 'mIvTypeIcon'", ImageView.class);
    target.mTxtUsherCollab = c_2.d(source, R.id.txt_usher_collab, "field 'mTxtUsherCollab'", TextView.class);
    target.mIvTypeIconCollab = c_2.d(source, R.id.iv_type_icon_collab, "field 'mIvTypeIconCollab'", ImageView.class);
    // mLytDetails and mLlConnectLine (below) are also assigned from the untyped lookup.
    target.mLytDetails = c_2.c(source, R.id.lyt_details, "field 'mLytDetails'");
    target.mTvLikeCount = c_2.d(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mTvGradeDesc = c_2.d(source, R.id.tv_grade_desc, "field 'mTvGradeDesc'", TextView.class);
    target.mLlConnectLine = c_2.c(source, R.id.connect_line, "field 'mLlConnectLine'");
    target.mLlPlayer2Info = c_2.d(source, R.id.ll_player2_info, "field 'mLlPlayer2Info'", LinearLayout.class);
    // The second-player views repeat the first player's pattern: the avatar and the name each get
    // a listener, and both call onPlayer2AvatarClick.
    view = c_2.c(source, R.id.iv_avatar_player2, "field 'mIvPlayer2Avatar' and method 'onPlayer2AvatarClick'");
    target.mIvPlayer2Avatar = c_2.a(view, R.id.iv_avatar_player2, "field 'mIvPlayer2Avatar'", BadgeAvatarView.class);
    player2AvatarView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onPlayer2AvatarClick();
      }
    });
    view = c_2.c(source, R.id.tv_name_player2, "field 'mTvPlayer2Name' and method 'onPlayer2AvatarClick'");
    target.mTvPlayer2Name = c_2.a(view, R.id.tv_name_player2, "field 'mTvPlayer2Name'", UserNameView.class);
    player2NameView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onPlayer2AvatarClick();
      }
    });
    target.mFvPlayer2 = c_2.d(source, R.id.v_follow_player2, "field 'mFvPlayer2'", FollowView.class);
    target.mTvPlayer2Desc = c_2.d(source, R.id.tv_desc_player2, "field 'mTvPlayer2Desc'", HashTagView.class);
    view = c_2.c(source, R.id.lyt_contest, "field 'mLytContest' and method 'onContestClick'");
    target.mLytContest = view;
    contestView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onContestClick();
      }
    });
    target.mTvContest = c_2.d(source, R.id.tv_contest, "field 'mTvContest'", TextView.class);
    view = c_2.c(source, R.id.lyt_collab, "field 'mLytCollab' and method 'onCollabClick'");
    target.mLytCollab = view;
    collabView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onCollabClick();
      }
    });
    target.mTxtJoined = c_2.d(source, R.id.txt_joined, "field 'mTxtJoined'", TextView.class);
    // ll_play_right has no field on the target, so joinView is the only reference to it and the
    // only way unbind can clear its listener.
    view = c_2.c(source, R.id.ll_play_right, "method 'onCollabJoinClick'");
    joinView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onCollabJoinClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoItemView target = this.target;
    // A second call to unbind finds target already null and throws, so each binding can be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other cleanup. If a later step throws, a retry still fails
    // instead of running the cleanup twice.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mVFollow = null;
    target.mTvDesc = null;
    target.mLytUsher = null;
    target.mLlDetailCollab = null;
    target.mTxtUsher = null;
    target.mIvTypeIcon = null;
    target.mTxtUsherCollab = null;
    target.mIvTypeIconCollab = null;
    target.mLytDetails = null;
    target.mTvLikeCount = null;
    target.mTvGradeDesc = null;
    target.mLlConnectLine = null;
    target.mLlPlayer2Info = null;
    target.mIvPlayer2Avatar = null;
    target.mTvPlayer2Name = null;
    target.mFvPlayer2 = null;
    target.mTvPlayer2Desc = null;
    target.mLytContest = null;
    target.mTvContest = null;
    target.mLytCollab = null;
    target.mTxtJoined = null;

    // Setting the listeners to null releases the anonymous b_2 objects, each of which holds the
    // target through its captured final parameter.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    usherView.setOnClickListener(null);
    usherView = null;
    usherCollabView.setOnClickListener(null);
    usherCollabView = null;
    player2AvatarView.setOnClickListener(null);
    player2AvatarView = null;
    player2NameView.setOnClickListener(null);
    player2NameView = null;
    contestView.setOnClickListener(null);
    contestView = null;
    collabView.setOnClickListener(null);
    collabView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
