/*
 * Gives typed access to the item_gift_activity layout: a GiftIconView and two TextViews under a
 * LinearLayout root. inflate creates the tree and calls bind, which looks up the three views by
 * their iv_gift_activity and tv_gift_activity ids and throws a NullPointerException naming the
 * first one that is absent.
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
import com.lorrenia.live.module.gift.view.select.GiftIconView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_gift_activity.
 */
public final class ActivityViewExtensions implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names differ from the layout ids they come from (iv_gift_activity_icon,
   * tv_gift_activity_name, tv_gift_activity_jump). Renaming an id therefore means editing bind,
   * not these fields.
   */
  @NonNull
  public final GiftIconView ivGiftIcon;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvJumpText;

  private ActivityViewExtensions(@NonNull LinearLayout rootView, @NonNull GiftIconView ivGiftIcon, @NonNull TextView tvGiftName, @NonNull TextView tvJumpText) {
    this.rootView = rootView;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftName = tvGiftName;
    this.tvJumpText = tvJumpText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewExtensions inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewExtensions inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_gift_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewExtensions bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run icon, name, then jump text. If the icon is present but the name is missing, id
      // is R.id.tv_gift_activity_name when the block breaks.
      id = R.id.iv_gift_activity_icon;
      GiftIconView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.tv_gift_activity_name;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tv_gift_activity_jump;
      TextView tvJumpText = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpText == null) {
        break missingId;
      }

      return new ActivityViewExtensions((LinearLayout) rootView, ivGiftIcon, tvGiftName, tvJumpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
