/*
 * Inflates or wraps the item_turntable_winner_info layout and resolves three TextViews, found by
 * tv_name, tv_betting and tv_gold, under a LinearLayout root. Only the three-argument inflate is
 * offered, and it always passes through bind. bind searches for the ids in that order and throws
 * for the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_turntable_winner_info.
 */
public final class ItemTurntableWinnerInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvBetting;

  @NonNull
  public final TextView tvGold;

  private ItemTurntableWinnerInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvBetting, @NonNull TextView tvGold) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvBetting = tvBetting;
    this.tvGold = tvGold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTurntableWinnerInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; attaching is left to addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_turntable_winner_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTurntableWinnerInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction; id then holds whichever of the three ids
    // failed.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Checked only after tv_name is found; if both are absent, tv_name is reported.
      id = R.id.tv_betting;
      TextView tvBetting = ViewBindings.findChildViewById(rootView, id);
      if (tvBetting == null) {
        break missingId;
      }

      id = R.id.tv_gold;
      TextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      // All three views were found; the root must be a LinearLayout for the cast to succeed.
      return new ItemTurntableWinnerInfoBinding((LinearLayout) rootView, tvName, tvBetting, tvGold);
    }
    // For example, a layout lacking only tv_gold yields a message ending in ":id/tv_gold".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
