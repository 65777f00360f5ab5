/*
 * Binds the turntable reward dialog's two tip texts, its PAGView and PAGImageView, and its rank
 * view. Only the three-argument inflate exists; it builds the tree and passes the root to bind.
 * bind looks up the five views in a fixed order. It either returns a binding holding all of them
 * or throws a NullPointerException naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.game.ui.view.GameTurntableRankView;
import org.libpag.PAGImageView;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.dialog_turntable_reward.
 */
public final class DialogTurntableRewardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView defaultRewardTip;

  @NonNull
  public final TextView betTip;

  @NonNull
  public final PAGView pag;

  @NonNull
  public final PAGImageView pagImg;

  @NonNull
  public final GameTurntableRankView rankView;

  private DialogTurntableRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView defaultRewardTip, @NonNull TextView betTip, @NonNull PAGView pag, @NonNull PAGImageView pagImg, @NonNull GameTurntableRankView rankView) {
    this.rootView = rootView;
    this.defaultRewardTip = defaultRewardTip;
    this.betTip = betTip;
    this.pag = pag;
    this.pagImg = pagImg;
    this.rankView = rankView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTurntableRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and addView attaches when asked. attachToParent
    // true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_turntable_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTurntableRewardBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id at that view's id, and the shared error path turns it
    // into a resource name.
    missingId: {
      id = R.id.default_reward_tip;
      TextView defaultRewardTip = ViewBindings.findChildViewById(rootView, id);
      if (defaultRewardTip == null) {
        break missingId;
      }

      id = R.id.bet_tip;
      TextView betTip = ViewBindings.findChildViewById(rootView, id);
      if (betTip == null) {
        break missingId;
      }

      id = R.id.pag;
      PAGView pag = ViewBindings.findChildViewById(rootView, id);
      if (pag == null) {
        break missingId;
      }

      id = R.id.pag_img;
      PAGImageView pagImg = ViewBindings.findChildViewById(rootView, id);
      if (pagImg == null) {
        break missingId;
      }

      id = R.id.rank_view;
      // The result type comes from the local variable. A view with id rank_view that is not a
      // GameTurntableRankView throws ClassCastException here instead of the missing-view error.
      GameTurntableRankView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new DialogTurntableRewardBinding((FrameLayout) rootView, defaultRewardTip, betTip, pag, pagImg, rankView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
