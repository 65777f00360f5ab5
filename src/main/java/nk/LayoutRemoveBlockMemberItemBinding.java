/*
 * Inflates or wraps the layout_remove_block_member_item layout and exposes three child views, a
 * plain view named sure, a title text view and a cover image, under a LinearLayout root. Both
 * inflate overloads end in bind, which searches the ids in the order sure, title, cover and throws
 * a NullPointerException naming the first one absent.
 */
package nk;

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
 * Holds the views of R.layout.layout_remove_block_member_item.
 */
public final class LayoutRemoveBlockMemberItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under this id and callers get only View
   * methods.
   */
  @NonNull
  public final View sure;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView cover;

  private LayoutRemoveBlockMemberItemBinding(@NonNull LinearLayout rootView, @NonNull View sure, @NonNull TextView title, @NonNull ImageView cover) {
    this.rootView = rootView;
    this.sure = sure;
    this.title = title;
    this.cover = cover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveBlockMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row is inflated detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveBlockMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only informs layout params, and addView below does
    // the attaching, needing a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_remove_block_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoveBlockMemberItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order sets which id is reported: if both title and cover are absent, the exception names
      // title because the block breaks before cover is searched.
      id = R.id.sure;
      View sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A view found under this id but not an ImageView throws ClassCastException on this
      // assignment rather than taking the null path.
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null views.
      return new LayoutRemoveBlockMemberItemBinding((LinearLayout) rootView, sure, title, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
