/*
 * Wraps an inflated create_button layout and its one TextView, tvCreateTag. inflate always goes
 * through bind. bind checks that child directly, without a labeled block, since there is only one
 * lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.create_button: the root, and the text tvCreateTag that shows the item.
 */
public final class CreateButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCreateTag;

  private CreateButtonBinding(@NonNull View rootView, @NonNull TextView tvCreateTag) {
    this.rootView = rootView;
    this.tvCreateTag = tvCreateTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false lets inflate return the inflated root, and attaching then happens by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.create_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateButtonBinding bind(@NonNull View rootView) {
    int id = R.id.tv_create_tag;
    TextView tvCreateTag = ViewBindings.findChildViewById(rootView, id);
    if (tvCreateTag == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root stays a plain View, so no cast is made and any root type is accepted.
    return new CreateButtonBinding(rootView, tvCreateTag);
  }
}
