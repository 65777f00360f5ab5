/*
 * Binds R.layout.item_singing_king_time_config to a ConstraintLayout root and three child views: a
 * background view, an icon and a time text. inflate creates the tree and passes it to bind. bind
 * requires bg_view, iv_icon and tv_time, in that order, and throws for the first one it cannot
 * find.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_singing_king_time_config.
 */
public final class ItemSingingKingTimeConfigBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTime;

  private ItemSingingKingTimeConfigBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView, @NonNull ImageView ivIcon, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.ivIcon = ivIcon;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingingKingTimeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingingKingTimeConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the item's own root because attachToRoot is false. A true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_singing_king_time_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingingKingTimeConfigBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception reports exactly where the search stopped.
    // If bg_view is missing, iv_icon and tv_time are not looked up and the message names bg_view.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and runs only after all three
      // lookups succeed.
      return new ItemSingingKingTimeConfigBinding((ConstraintLayout) rootView, bgView, ivIcon, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
