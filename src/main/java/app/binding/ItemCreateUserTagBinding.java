/*
 * Binds a single-text row under a LinearLayout root; inflate builds the tree and bind checks that
 * one id, throwing when it is absent.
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

/**
 * Holds the views of item_create_user_tag: the row that offers the typed text as a new tag.
 */
public final class ItemCreateUserTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCreateTag;

  private ItemCreateUserTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCreateTag) {
    this.rootView = rootView;
    this.tvCreateTag = tvCreateTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateUserTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_create_user_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateUserTagBinding bind(@NonNull View rootView) {
    // With only one required view, the id is used directly instead of being tracked in a variable,
    // since the error can only name this id.
    TextView tvCreateTag = ViewBindings.findChildViewById(rootView, R.id.tv_create_tag);
    if (tvCreateTag == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_create_tag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the row root to be a LinearLayout.
    return new ItemCreateUserTagBinding((LinearLayout) rootView, tvCreateTag);
  }
}
