/*
 * Binds R.layout.item_record_activity_tag under the class name LocalCache, with a
 * ShapeLinearLayout root. inflate builds the view and calls bind, which looks up the three
 * children in order. It returns a binding only when all three are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.item_record_activity_tag: a recording's activity tag (its icon, name and arrow). */
public final class LocalCache implements ViewBinding {

  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTagName;

  @NonNull
  public final ImageView ivArrow;

  private LocalCache(@NonNull ShapeLinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTagName, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTagName = tvTagName;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCache inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout params; the explicit
    // addView attaches it when asked.
    View root = inflater.inflate(R.layout.item_record_activity_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCache bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the failing lookup, so the thrown message names
    // the first absent view; for example iv_arrow if the icon and name were found.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root must be a ShapeLinearLayout, or the cast throws ClassCastException.
      return new LocalCache((ShapeLinearLayout) rootView, ivIcon, tvTagName, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
