/*
 * Binds the views of the friendship top background layout, whose root is a LinearLayout. The
 * inflate overloads inflate the layout and then call bind, which resolves every required child
 * view before any binding exists. A binding is therefore only returned with all seven views
 * present; otherwise bind throws, naming the first id it could not find.
 */
package fd0;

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
 * Holds the views of R.layout.friend_ship_top_bg.
 */
public final class FriendShipTopBgBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final ImageView ivNameIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValidity;

  private FriendShipTopBgBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutContent, @NonNull ImageView ivPicture, @NonNull ImageView ivSelected, @NonNull TextView tvFlag, @NonNull ImageView ivNameIcon, @NonNull TextView tvName, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.ivPicture = ivPicture;
    this.ivSelected = ivSelected;
    this.tvFlag = tvFlag;
    this.ivNameIcon = ivNameIcon;
    this.tvName = tvName;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays unattached.
   */
  @NonNull
  public static FriendShipTopBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendShipTopBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step so that attach and bind
    // happen in a fixed order.
    View root = inflater.inflate(R.layout.friend_ship_top_bg, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendShipTopBgBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out of this labeled block leaves id
    // holding the view that was missing.
    missingId: {
      id = R.id.layout_content;
      // findChildViewById searches the root's children and their descendants, not the root view
      // itself.
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.iv_name_icon;
      ImageView ivNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNameIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching the type returned by getRoot.
      return new FriendShipTopBgBinding((LinearLayout) rootView, layoutContent, ivPicture, ivSelected, tvFlag, ivNameIcon, tvName, tvValidity);
    }
    // Turns the numeric id into its resource name, so the exception text names the view by its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
