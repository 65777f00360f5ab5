/*
 * Binds R.layout.item_singing_king_reward to a LinearLayout root with one image and three text
 * views. Both inflate overloads hand the new tree to bind. bind looks up iv_cover, tv_name, tv_num
 * and tv_starlight_count in that order and returns a binding only if all four exist; otherwise it
 * throws with the first missing ID's resource name.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_singing_king_reward.
 */
public final class ItemSingingKingRewardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvStarlightCount;

  private ItemSingingKingRewardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvName, @NonNull TextView tvNum, @NonNull TextView tvStarlightCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvStarlightCount = tvStarlightCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingingKingRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingingKingRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root itself. Attaching is done by hand and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_singing_king_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingingKingRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup. id keeps the ID last tried, so a
    // missing tv_num yields a message ending in id/tv_num, and tv_starlight_count is never
    // searched.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_starlight_count;
      TextView tvStarlightCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStarlightCount == null) {
        break missingId;
      }

      // Built only after all four views are found. The root cast fails if the layout root is not a
      // LinearLayout.
      return new ItemSingingKingRewardBinding((LinearLayout) rootView, ivCover, tvName, tvNum, tvStarlightCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
