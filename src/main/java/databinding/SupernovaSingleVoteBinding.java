/*
 * Binds a FrameLayout-rooted card that holds a player view, rank, user avatar and name, heat
 * count, vote increase and vote button. Only the three-argument inflate exists; it inflates
 * unattached, optionally adds the root to parent, and then bind resolves the seven children in a
 * fixed order. The first child that cannot be found stops the lookup and is reported by name, so a
 * returned binding always has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.trend.mixfeed.view.SupernovaPlayerView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.supernova_single_vote: one recording of a supernova vote card with its vote. */
public final class SupernovaSingleVoteBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A custom view type; the view with this id must be a SupernovaPlayerView or the lookup's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final SupernovaPlayerView playerView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView hotNumber;

  @NonNull
  public final TextView tvVoteIncrease;

  @NonNull
  public final TextView voteButton;

  private SupernovaSingleVoteBinding(@NonNull FrameLayout rootView, @NonNull SupernovaPlayerView playerView,
      @NonNull TextView tvRank, @NonNull ImageView ivUser, @NonNull TextView tvUserName, @NonNull TextView hotNumber,
      @NonNull TextView tvVoteIncrease, @NonNull TextView voteButton) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.tvRank = tvRank;
    this.ivUser = ivUser;
    this.tvUserName = tvUserName;
    this.hotNumber = hotNumber;
    this.tvVoteIncrease = tvVoteIncrease;
    this.voteButton = voteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaSingleVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching, and addView runs only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.supernova_single_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupernovaSingleVoteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run player, rank, avatar, name, heat, increase, button. For example, with the first
    // four present and hot_number absent, id is left at hot_number when the block exits.
    missingId: {
      id = R.id.player_view;
      // findChildViewById returns the view as the declared type, so a mismatched view class fails
      // here with ClassCastException rather than returning null.
      SupernovaPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.hot_number;
      TextView hotNumber = ViewBindings.findChildViewById(rootView, id);
      if (hotNumber == null) {
        break missingId;
      }

      id = R.id.tv_vote_increase;
      TextView tvVoteIncrease = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteIncrease == null) {
        break missingId;
      }

      id = R.id.vote_button;
      // voteButton is read as a TextView, so the layout's vote button must be a TextView or a
      // subclass of it.
      TextView voteButton = ViewBindings.findChildViewById(rootView, id);
      if (voteButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new SupernovaSingleVoteBinding((FrameLayout) rootView, playerView, tvRank, ivUser, tvUserName, hotNumber,
          tvVoteIncrease, voteButton);
    }
    // The exception message gives the missing child's full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
