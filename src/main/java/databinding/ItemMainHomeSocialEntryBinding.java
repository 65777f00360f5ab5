/*
 * Binds a LinearLayout root to six children found by id: two plain Views, an ImageView and three
 * TextViews. Both inflate overloads create the tree from item_main_home_social_entry and pass its
 * root to bind. bind looks the children up in declaration order, ani_ring_out first and tv_status
 * last. It returns a binding only when every child exists; otherwise it throws, naming the first
 * id not found.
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
 * Holds the views of R.layout.item_main_home_social_entry.
 */
public final class ItemMainHomeSocialEntryBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, as is aniRingInner, so any view type carrying these ids is accepted
   * and only generic View methods are available on them.
   */
  @NonNull
  public final View aniRingOut;

  @NonNull
  public final View aniRingInner;

  @NonNull
  public final ImageView itemCardAvatar;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvStatus;

  private ItemMainHomeSocialEntryBinding(@NonNull LinearLayout rootView, @NonNull View aniRingOut, @NonNull View aniRingInner, @NonNull ImageView itemCardAvatar, @NonNull TextView tvMode, @NonNull TextView tvUserName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.aniRingOut = aniRingOut;
    this.aniRingInner = aniRingInner;
    this.itemCardAvatar = itemCardAvatar;
    this.tvMode = tvMode;
    this.tvUserName = tvUserName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainHomeSocialEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no parent layout params until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainHomeSocialEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned view is the layout root bind needs. If attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_main_home_social_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainHomeSocialEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break always leaves it on the view that was
    // missing.
    missingId: {
      id = R.id.ani_ring_out;
      View aniRingOut = ViewBindings.findChildViewById(rootView, id);
      if (aniRingOut == null) {
        break missingId;
      }

      id = R.id.ani_ring_inner;
      View aniRingInner = ViewBindings.findChildViewById(rootView, id);
      if (aniRingInner == null) {
        break missingId;
      }

      id = R.id.item_card_avatar;
      ImageView itemCardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemCardAvatar == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Built only after all six lookups succeed. The cast then requires the root to be a
      // LinearLayout, or it fails with ClassCastException.
      return new ItemMainHomeSocialEntryBinding((LinearLayout) rootView, aniRingOut, aniRingInner, itemCardAvatar, tvMode, tvUserName, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with tv_mode missing, id was last set to R.id.tv_mode. The message names that
    // resource, and tv_user_name and tv_status are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
