/*
 * Wraps the feed info layout in one object that holds typed, non-null references to its views.
 * inflate builds the view tree and passes its root to bind. bind looks up sixteen child views by
 * id and hands them, with the root, to the private constructor. An instance exists only after
 * every lookup succeeds, so callers never get a partly filled binding. Lookups run in a fixed
 * order and stop at the first missing view, which a NullPointerException reports by resource name.
 * The root must be a LinearLayout, because bind casts it when building the result.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.layout_feed_info: the recording card's info: the follow guide, the user, duet singers, description, activity tags, song and sing button. */
public final class LayoutFeedInfoBinding implements ViewBinding {

  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, and it is
   * the same view object that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lFeedGuide;

  @NonNull
  public final ImageView ivFeedGuideClose;

  @NonNull
  public final LinearLayout llTopFeedContent;

  @NonNull
  public final LinearLayout rlUserName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvFeedFollow;

  @NonNull
  public final RecyclerView rvVerifyIcons;

  @NonNull
  public final LinearLayout llDuetUserInfo;

  @NonNull
  public final ImageView ivDuetUserAvatar;

  @NonNull
  public final ImageView ivDuetInviteAvatar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescReadMore;

  @NonNull
  public final RecyclerView rccActivity;

  @NonNull
  public final LinearLayout gpSongName;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView btnSing;

  private LayoutFeedInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lFeedGuide, @NonNull ImageView ivFeedGuideClose, @NonNull LinearLayout llTopFeedContent, @NonNull LinearLayout rlUserName, @NonNull TextView tvUserName, @NonNull TextView tvFeedFollow, @NonNull RecyclerView rvVerifyIcons, @NonNull LinearLayout llDuetUserInfo, @NonNull ImageView ivDuetUserAvatar, @NonNull ImageView ivDuetInviteAvatar, @NonNull TextView tvDesc, @NonNull TextView tvDescReadMore, @NonNull RecyclerView rccActivity, @NonNull LinearLayout gpSongName, @NonNull TextView tvSongName, @NonNull TextView btnSing) {
    this.rootView = rootView;
    this.lFeedGuide = lFeedGuide;
    this.ivFeedGuideClose = ivFeedGuideClose;
    this.llTopFeedContent = llTopFeedContent;
    this.rlUserName = rlUserName;
    this.tvUserName = tvUserName;
    this.tvFeedFollow = tvFeedFollow;
    this.rvVerifyIcons = rvVerifyIcons;
    this.llDuetUserInfo = llDuetUserInfo;
    this.ivDuetUserAvatar = ivDuetUserAvatar;
    this.ivDuetInviteAvatar = ivDuetInviteAvatar;
    this.tvDesc = tvDesc;
    this.tvDescReadMore = tvDescReadMore;
    this.rccActivity = rccActivity;
    this.gpSongName = gpSongName;
    this.tvSongName = tvSongName;
    this.btnSing = btnSing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout's own root rather than
   * parent. A non-null parent still supplies layout parameters. Adding the view by hand afterwards
   * keeps that root as the value given to bind. When attachToParent is true, parent must be
   * non-null, since addView is called on it.
   */
  @NonNull
  public static LayoutFeedInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feed_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedInfoBinding bind(@NonNull View rootView) {
    // id always holds the most recently requested id. When a lookup fails and control leaves the
    // block, it therefore names exactly the view that was missing.
    int id;
    // Each break missingId skips the return and lands on the throw after the block. Reaching the
    // return means all sixteen lookups found their view.
    missingId: {
      id = R.id.l_feed_guide;
      // findChildViewById searches the root's descendants and casts the hit to the declared type.
      // A view with this id but another class fails with ClassCastException at this assignment
      // rather than returning null.
      LinearLayout lFeedGuide = ViewBindings.findChildViewById(rootView, id);
      if (lFeedGuide == null) {
        break missingId;
      }

      id = R.id.iv_feed_guide_close;
      ImageView ivFeedGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedGuideClose == null) {
        break missingId;
      }

      id = R.id.ll_top_feed_content;
      LinearLayout llTopFeedContent = ViewBindings.findChildViewById(rootView, id);
      if (llTopFeedContent == null) {
        break missingId;
      }

      // The lookup result is assigned to a LinearLayout, so the view carrying this id must be a
      // LinearLayout whatever its id prefix suggests.
      id = R.id.rl_user_name;
      LinearLayout rlUserName = ViewBindings.findChildViewById(rootView, id);
      if (rlUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_feed_follow;
      TextView tvFeedFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedFollow == null) {
        break missingId;
      }

      id = R.id.rv_verify_icons;
      RecyclerView rvVerifyIcons = ViewBindings.findChildViewById(rootView, id);
      if (rvVerifyIcons == null) {
        break missingId;
      }

      id = R.id.ll_duet_user_info;
      LinearLayout llDuetUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDuetUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_duet_user_avatar;
      ImageView ivDuetUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDuetUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_duet_invite_avatar;
      ImageView ivDuetInviteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDuetInviteAvatar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_read_more;
      TextView tvDescReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDescReadMore == null) {
        break missingId;
      }

      id = R.id.rcc_activity;
      RecyclerView rccActivity = ViewBindings.findChildViewById(rootView, id);
      if (rccActivity == null) {
        break missingId;
      }

      id = R.id.gp_song_name;
      LinearLayout gpSongName = ViewBindings.findChildViewById(rootView, id);
      if (gpSongName == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.btn_sing;
      TextView btnSing = ViewBindings.findChildViewById(rootView, id);
      if (btnSing == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children were found, so a root of
      // another type fails last.
      return new LayoutFeedInfoBinding((LinearLayout) rootView, lFeedGuide, ivFeedGuideClose, llTopFeedContent, rlUserName, tvUserName, tvFeedFollow, rvVerifyIcons, llDuetUserInfo, ivDuetUserAvatar, ivDuetInviteAvatar, tvDesc, tvDescReadMore, rccActivity, gpSongName, tvSongName, btnSing);
    }
    // Example: if tv_desc is absent, the thirteen earlier lookups pass, id equals R.id.tv_desc
    // here, and the message ends with the full resource name, of the form package:id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
