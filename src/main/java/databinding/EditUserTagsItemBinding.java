/*
 * Binds R.layout.edit_user_tags_item, a FrameLayout root with one required TextView, tag_text.
 * inflate creates the tree and passes its root to bind, which either returns a binding holding
 * both views or throws, naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.edit_user_tags_item: a chosen tag's text.
 */
public final class EditUserTagsItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tagText;

  private EditUserTagsItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUserTagsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserTagsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Because attachToRoot is false,
    // root is the inflated layout itself and never the parent, so bind gets the right view.
    View root = inflater.inflate(R.layout.edit_user_tags_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUserTagsItemBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup is made, but the block keeps the same break-to-error shape as the bindings
    // with many views.
    missingId: {
      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new EditUserTagsItemBinding((FrameLayout) rootView, tagText);
    }
    // Reached only when tag_text is not found under rootView. The message carries that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
