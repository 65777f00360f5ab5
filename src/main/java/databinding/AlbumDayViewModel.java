/*
 * Gives typed access to the item_world_box_record layout: two ImageViews around a TextView under a
 * LinearLayout root. inflate creates the tree and calls bind, which resolves iv_user_icon, tv_text
 * and iv_reward in that order and throws a NullPointerException with the first missing id's name.
 */
package databinding;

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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_world_box_record.
 */
public final class AlbumDayViewModel implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final ImageView ivReward;

  private AlbumDayViewModel(@NonNull LinearLayout rootView, @NonNull ImageView ivUserIcon, @NonNull TextView tvText, @NonNull ImageView ivReward) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.tvText = tvText;
    this.ivReward = ivReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDayViewModel inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDayViewModel inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root; it is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_world_box_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDayViewModel bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches below rootView only, so an id placed on the root element itself would
      // not be found.
      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast then requires the root to be a
      // LinearLayout.
      return new AlbumDayViewModel((LinearLayout) rootView, ivUserIcon, tvText, ivReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
