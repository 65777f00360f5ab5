/*
 * Binds a LinearLayout root to an ImageView found by iv_avatar and a TextView found by tv_content.
 * Only the three-argument inflate exists, and it creates the tree and calls bind. bind checks both
 * children in order and builds the binding only when both exist, otherwise throwing with the first
 * missing id. The root is exposed as a public field as well as through getRoot.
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

/** Holds the views of R.layout.item_message_join_family_notify, the room chat's join-family row. */
public final class ItemMessageJoinFamilyNotifyBinding implements ViewBinding {

  /**
   * The root itself, returned by getRoot. Being public, it can also be read directly.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvContent;

  private ItemMessageJoinFamilyNotifyBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivAvatar,
      @NonNull TextView tvContent) {
    this.rootLayout = rootLayout;
    this.ivAvatar = ivAvatar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemMessageJoinFamilyNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind; a true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_message_join_family_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageJoinFamilyNotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers rootView's descendants only, not rootView itself.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so a wrong root type
      // surfaces as ClassCastException.
      return new ItemMessageJoinFamilyNotifyBinding((LinearLayout) rootView, ivAvatar, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if tv_content is missing, id was last set to R.id.tv_content and the message names
    // that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
