/*
 * Binds the item_search_user_tag layout, a LinearLayout root with one TextView, tv_tag_name. Only
 * the three-argument inflate exists. It passes the detached root to bind, which throws a
 * NullPointerException naming tv_tag_name when that view is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

public final class ItemSearchUserTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTagName;

  private ItemSearchUserTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchUserTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_search_user_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchUserTagBinding bind(@NonNull View rootView) {
    // A single required view needs no labeled block; the constant id serves both the lookup and
    // the error message.
    TextView tvTagName = ViewBindings.findChildViewById(rootView, R.id.tv_tag_name);
    if (tvTagName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_tag_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new ItemSearchUserTagBinding((LinearLayout) rootView, tvTagName);
  }
}
