/*
 * Finds and keeps the views of the feed item layout so callers reach them through typed fields
 * instead of repeated lookups. inflate builds the view tree, optionally attaches it, and hands the
 * root to bind. bind looks up each required child by ID in a fixed order and builds the binding
 * only when every one exists. Three of the fields are nested bindings, made by passing the include
 * roots it finds to those layouts' own bind methods. Every field is final and set once in the
 * private constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView;
import com.lorrenia.quasato.shared.view.MixFeedProgressBar;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.feed_item: the mix feed's recording card (its player area and loading mark, lyrics, progress, seek time, like hearts and gift effects, the info and action bars). */
public final class FeedItemBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout only after every
   * child lookup has succeeded, so a root of another type fails there with a ClassCastException
   * rather than with the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final View vPlayBtnHotArea;

  @NonNull
  public final FrameLayout lyricContainer;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final MixFeedProgressBar progressBar;

  @NonNull
  public final LinearLayout seekTimeContainer;

  @NonNull
  public final TextView tvSeekTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final FrameLayout flLikeAnimContainer;

  @NonNull
  public final GiftRealtimePlayView trajectoryPlayView;

  /**
   * These are bindings of included layouts. bind finds each include root by ID and wraps it with
   * that layout's bind, so their children are reached through these fields, not through this
   * class.
   */
  @NonNull
  public final LayoutFeedInfoBinding layoutFeedInfo;

  @NonNull
  public final LayoutFeedActionBarBinding layoutActionBar;

  @NonNull
  public final LayoutFeedRewardBinding layoutReward;

  /**
   * Private so that instances come only from bind, which has already confirmed that each argument
   * was found; the constructor only stores them.
   */
  private FeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout playerContainer, @NonNull View placeholderView, @NonNull View vPlayBtnHotArea, @NonNull FrameLayout lyricContainer, @NonNull ImageView ivPlay, @NonNull ImageView ivError, @NonNull ProgressBar loadingView, @NonNull MixFeedProgressBar progressBar, @NonNull LinearLayout seekTimeContainer, @NonNull TextView tvSeekTime, @NonNull TextView tvTotalTime, @NonNull FrameLayout flLikeAnimContainer, @NonNull GiftRealtimePlayView trajectoryPlayView, @NonNull LayoutFeedInfoBinding layoutFeedInfo, @NonNull LayoutFeedActionBarBinding layoutActionBar, @NonNull LayoutFeedRewardBinding layoutReward) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.placeholderView = placeholderView;
    this.vPlayBtnHotArea = vPlayBtnHotArea;
    this.lyricContainer = lyricContainer;
    this.ivPlay = ivPlay;
    this.ivError = ivError;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.seekTimeContainer = seekTimeContainer;
    this.tvSeekTime = tvSeekTime;
    this.tvTotalTime = tvTotalTime;
    this.flLikeAnimContainer = flLikeAnimContainer;
    this.trajectoryPlayView = trajectoryPlayView;
    this.layoutFeedInfo = layoutFeedInfo;
    this.layoutActionBar = layoutActionBar;
    this.layoutReward = layoutReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent with attachToRoot false so the parent can supply the root's layout
   * parameters, then adds the root itself when attachToParent is true. In that case parent must
   * not be null, since addView is called on it directly. Attaching happens before bind, so a
   * missing view throws after the root is already in parent.
   */
  @NonNull
  public static FeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still holds the ID that was not found.
    int id;
    // Each null lookup breaks out of this block to the throw after it, while the success path
    // returns from inside, so the throw runs only on failure. For example, if tv_seek_time is
    // absent, the nine lookups before it succeed, id is R.id.tv_seek_time at the break, and the
    // exception names that resource.
    missingId: {
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.v_play_btn_hot_area;
      View vPlayBtnHotArea = ViewBindings.findChildViewById(rootView, id);
      if (vPlayBtnHotArea == null) {
        break missingId;
      }

      id = R.id.lyric_container;
      FrameLayout lyricContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyricContainer == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      MixFeedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_time_container;
      LinearLayout seekTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekTimeContainer == null) {
        break missingId;
      }

      id = R.id.tv_seek_time;
      TextView tvSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.fl_like_anim_container;
      FrameLayout flLikeAnimContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLikeAnimContainer == null) {
        break missingId;
      }

      id = R.id.trajectory_play_view;
      GiftRealtimePlayView trajectoryPlayView = ViewBindings.findChildViewById(rootView, id);
      if (trajectoryPlayView == null) {
        break missingId;
      }

      id = R.id.layout_feed_info;
      View layoutFeedInfoView = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedInfoView == null) {
        break missingId;
      }
      LayoutFeedInfoBinding layoutFeedInfo = LayoutFeedInfoBinding.bind(layoutFeedInfoView);

      // LayoutFeedActionBarBinding.bind throws the same kind of missing-view exception for any of
      // its own children that are absent, so a failure there names an ID from the action bar
      // layout. It also casts this include root to LinearLayout, so the include must resolve to
      // that type.
      id = R.id.layout_action_bar;
      View layoutActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionBarView == null) {
        break missingId;
      }
      LayoutFeedActionBarBinding layoutActionBar = LayoutFeedActionBarBinding.bind(layoutActionBarView);

      id = R.id.layout_reward;
      View layoutRewardView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardView == null) {
        break missingId;
      }
      LayoutFeedRewardBinding layoutReward = LayoutFeedRewardBinding.bind(layoutRewardView);

      return new FeedItemBinding((ConstraintLayout) rootView, playerContainer, placeholderView, vPlayBtnHotArea, lyricContainer, ivPlay, ivError, loadingView, progressBar, seekTimeContainer, tvSeekTime, tvTotalTime, flLikeAnimContainer, trajectoryPlayView, layoutFeedInfo, layoutActionBar, layoutReward);
    }
    // getResourceName gives the full package:type/name form, for example ending in
    // id/tv_seek_time, and that is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
