/*
 * Gives typed access to the six children of the item_gift_upgrade_preview layout under a
 * FrameLayout root. The six are a gradient view, two text or image views, a plain View and two
 * more ImageViews. The inflate overloads create the tree and hand its root to bind. bind looks the
 * children up one at a time in a fixed order and returns a binding only if all six exist;
 * otherwise it throws, naming the first id it failed to find. getRoot returns the same root that
 * was passed to bind.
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
import com.lorrenia.live.utils.AdvancedGradientView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_gift_upgrade_preview.
 */
public final class ItemGiftUpgradePreviewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdvancedGradientView background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  /**
   * Declared as a plain View, so whatever view type carries gift_upgrade_select_mask in the layout
   * is accepted.
   */
  @NonNull
  public final View selectMask;

  @NonNull
  public final ImageView selectFlag;

  @NonNull
  public final ImageView lock;

  private ItemGiftUpgradePreviewBinding(@NonNull FrameLayout rootView, @NonNull AdvancedGradientView background, @NonNull ImageView icon, @NonNull TextView desc, @NonNull View selectMask, @NonNull ImageView selectFlag, @NonNull ImageView lock) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.desc = desc;
    this.selectMask = selectMask;
    this.selectFlag = selectFlag;
    this.lock = lock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftUpgradePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftUpgradePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind receives the layout root itself; adding it to parent is
    // done separately below. A true attachToParent with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.item_gift_upgrade_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftUpgradePreviewBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.gift_upgrade_background;
      // findChildViewById searches among rootView's descendants, not rootView itself, so the root
      // cannot satisfy any of these ids.
      AdvancedGradientView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.gift_upgrade_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.gift_upgrade_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.gift_upgrade_select_mask;
      View selectMask = ViewBindings.findChildViewById(rootView, id);
      if (selectMask == null) {
        break missingId;
      }

      id = R.id.gift_upgrade_select_flag;
      ImageView selectFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectFlag == null) {
        break missingId;
      }

      id = R.id.gift_upgrade_lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups succeed, so a root of another type
      // fails with ClassCastException instead of the missing-view message.
      return new ItemGiftUpgradePreviewBinding((FrameLayout) rootView, background, icon, desc, selectMask, selectFlag, lock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if gift_upgrade_desc is absent, id was last set to R.id.gift_upgrade_desc. The
    // message then ends with that resource's full name, and the select mask, flag and lock ids are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
