/*
 * Binds the fourteen child views of a FrameLayout-rooted layout to public final fields, so callers
 * read them directly instead of calling findViewById. Both inflate overloads build the root and
 * pass it to bind. bind resolves the children one at a time in a fixed order and calls the private
 * constructor only after all of them are found, so any instance that exists holds every view
 * non-null. The first lookup that returns null ends the labeled block early. The shared id
 * variable, still holding that lookup's ID, then becomes a resource name in the exception message.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Holds the views of R.layout.match_init: the heartbeat chorus match page's start view (HeartbeatChorusMatchInitElement). */
public final class MatchInitBinding implements ViewBinding {

  /**
   * Private and reached only through getRoot. It holds the same object bind received, narrowed to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView ivBg;
  @NonNull
  public final TextView tvRecommendPlaylistTitle;
  @NonNull
  public final TextView tvSongName;
  @NonNull
  public final ImageView ivHelp;
  @NonNull
  public final ImageView ivInviteFriend;
  @NonNull
  public final ImageView ivSetting;
  @NonNull
  public final ImageView ivPlaylist;
  @NonNull
  public final TextView tvMatchTips;
  @NonNull
  public final LinearLayout clMatchBtn;
  @NonNull
  public final TextView tvMatchBtn;
  @NonNull
  public final TextView tvFreeMatchDes;
  @NonNull
  public final LinearLayout llCoin;
  @NonNull
  public final ImageView ivCoinIcon;
  @NonNull
  public final TextView tvCoinNum;

  private MatchInitBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg, @NonNull TextView tvRecommendPlaylistTitle, @NonNull TextView tvSongName, @NonNull ImageView ivHelp, @NonNull ImageView ivInviteFriend, @NonNull ImageView ivSetting, @NonNull ImageView ivPlaylist, @NonNull TextView tvMatchTips, @NonNull LinearLayout clMatchBtn, @NonNull TextView tvMatchBtn, @NonNull TextView tvFreeMatchDes, @NonNull LinearLayout llCoin, @NonNull ImageView ivCoinIcon, @NonNull TextView tvCoinNum) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvRecommendPlaylistTitle = tvRecommendPlaylistTitle;
    this.tvSongName = tvSongName;
    this.ivHelp = ivHelp;
    this.ivInviteFriend = ivInviteFriend;
    this.ivSetting = ivSetting;
    this.ivPlaylist = ivPlaylist;
    this.tvMatchTips = tvMatchTips;
    this.clMatchBtn = clMatchBtn;
    this.tvMatchBtn = tvMatchBtn;
    this.tvFreeMatchDes = tvFreeMatchDes;
    this.llCoin = llCoin;
    this.ivCoinIcon = ivCoinIcon;
    this.tvCoinNum = tvCoinNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root's layout attributes are not
    // applied until the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params
    // here, and attaching is done by addView, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.match_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchInitBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in field order. If ivBg and tvCoinNum are both absent, the break happens at
      // this first step and the message names iv_bg only.
      id = R.id.iv_bg;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment. A view
      // with this ID but of another type throws ClassCastException before the null check is
      // reached.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_recommend_playlist_title;
      TextView tvRecommendPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendPlaylistTitle == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_invite_friend;
      ImageView ivInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteFriend == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_playlist;
      ImageView ivPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_match_tips;
      TextView tvMatchTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchTips == null) {
        break missingId;
      }

      id = R.id.cl_match_btn;
      LinearLayout clMatchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clMatchBtn == null) {
        break missingId;
      }

      id = R.id.tv_match_btn;
      TextView tvMatchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchBtn == null) {
        break missingId;
      }

      id = R.id.tv_free_match_des;
      TextView tvFreeMatchDes = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMatchDes == null) {
        break missingId;
      }

      id = R.id.ll_coin;
      LinearLayout llCoin = ViewBindings.findChildViewById(rootView, id);
      if (llCoin == null) {
        break missingId;
      }

      id = R.id.iv_coin_icon;
      ImageView ivCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinIcon == null) {
        break missingId;
      }

      id = R.id.tv_coin_num;
      TextView tvCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinNum == null) {
        break missingId;
      }
      // The root cast assumes the layout's top element is a FrameLayout. Any other root type
      // throws ClassCastException here, after every child was already found.
      return new MatchInitBinding((FrameLayout) rootView, ivBg, tvRecommendPlaylistTitle, tvSongName, ivHelp, ivInviteFriend, ivSetting, ivPlaylist, tvMatchTips, clMatchBtn, tvMatchBtn, tvFreeMatchDes, llCoin, ivCoinIcon, tvCoinNum);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable string in
    // package:type/entry form, such as one ending in id/tv_song_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
