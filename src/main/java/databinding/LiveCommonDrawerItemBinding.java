/*
 * Binds one inflated live_common_drawer_item tree to an inner LinearLayout, an icon and a title.
 * Both inflate overloads end in bind. bind looks the three up below the FrameLayout root in a
 * fixed order and returns a binding only when all are present.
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

/**
 * Holds the views of R.layout.live_common_drawer_item.
 */
public final class LiveCommonDrawerItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate child found by lyt_drawer_entry_item, not the root. The root is the FrameLayout
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout lytDrawerEntryItem;

  @NonNull
  public final ImageView ivDrawerIcon;

  @NonNull
  public final TextView tvDrawerTitle;

  private LiveCommonDrawerItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout lytDrawerEntryItem, @NonNull ImageView ivDrawerIcon, @NonNull TextView tvDrawerTitle) {
    this.rootView = rootView;
    this.lytDrawerEntryItem = lytDrawerEntryItem;
    this.ivDrawerIcon = ivDrawerIcon;
    this.tvDrawerTitle = tvDrawerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommonDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCommonDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_common_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommonDrawerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched first, so if it is absent the message names it even when the icon and title are
      // absent too.
      id = R.id.lyt_drawer_entry_item;
      LinearLayout lytDrawerEntryItem = ViewBindings.findChildViewById(rootView, id);
      if (lytDrawerEntryItem == null) {
        break missingId;
      }

      id = R.id.iv_drawer_icon;
      ImageView ivDrawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerIcon == null) {
        break missingId;
      }

      id = R.id.tv_drawer_title;
      TextView tvDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerTitle == null) {
        break missingId;
      }

      return new LiveCommonDrawerItemBinding((FrameLayout) rootView, lytDrawerEntryItem, ivDrawerIcon, tvDrawerTitle);
    }
    // Only the id's name is reported, so the message carries no hint of which layout was being
    // bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
