/*
 * Binds the common item layout: a FrameLayout root and three required children. Both inflate
 * overloads end in bind, which checks each child in field order and throws a NullPointerException
 * naming the first id it cannot find; otherwise it returns a binding holding all references.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_item.
 */
public final class CommonItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain View, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivSwitch;

  private CommonItemBinding(@NonNull FrameLayout rootView, @NonNull View viewBackground, @NonNull TextView tvTitle, @NonNull ImageView ivSwitch) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.tvTitle = tvTitle;
    this.ivSwitch = ivSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView because an attaching inflate returns the parent, not the root
    // bind must search.
    View root = inflater.inflate(R.layout.common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated ahead of each lookup so a break leaves it naming the view that is absent.
      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout whose root is another class fails here with
      // ClassCastException.
      return new CommonItemBinding((FrameLayout) rootView, viewBackground, tvTitle, ivSwitch);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
