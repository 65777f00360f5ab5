/*
 * Wraps the FrameLayout inflated from large_item and four required children: a background View,
 * title and tip TextViews and a switch ImageView. inflate builds the tree unattached, optionally
 * adds it to the parent, and passes it to bind. bind looks up the children in order and returns a
 * binding only when every one exists. The final fields are set once by the private constructor and
 * never change.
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
 * Holds the views of R.layout.large_item.
 */
public final class LargeItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ImageView ivSwitch;

  private LargeItemBinding(@NonNull FrameLayout rootView, @NonNull View viewBackground, @NonNull TextView tvTitle, @NonNull TextView tvTip, @NonNull ImageView ivSwitch) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
    this.ivSwitch = ivSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root has no
    // LayoutParams from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches through the inflater; with attachToParent true the root is added by the
    // explicit addView below, and a null parent then fails there.
    View root = inflater.inflate(R.layout.large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeItemBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null ends the block with id still set to that view's id. If
    // view_background and tv_title exist but tv_tip does not, the exception names tv_tip and
    // iv_switch is never searched.
    missingId: {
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

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's root is another
      // class, even when all four children were found.
      return new LargeItemBinding((FrameLayout) rootView, viewBackground, tvTitle, tvTip, ivSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
