/*
 * Binds the community create page's text-field layout, whose FrameLayout root holds a LinearLayout
 * container with a title, a description, an edit field and current and max count labels. Both
 * inflate overloads end in bind. bind fetches these six views in order and throws
 * NullPointerException naming the first id it cannot find. bind also works on a tree inflated
 * elsewhere, as long as its root is a FrameLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_input_view. A text field of the community create page (CommunityCreateSocialInputView): title, description, the field and its count and limit.
 */
public final class CommunityCreateSocialInputViewBinding implements ViewBinding {

  /**
   * Private; getRoot returns it as a FrameLayout, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bgInputContainer;

  @NonNull
  public final TextView inputTitle;

  @NonNull
  public final TextView inputDesc;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView inputNumCurrent;

  @NonNull
  public final TextView inputNumMax;

  private CommunityCreateSocialInputViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgInputContainer, @NonNull TextView inputTitle, @NonNull TextView inputDesc, @NonNull EditText inputEdit, @NonNull TextView inputNumCurrent, @NonNull TextView inputNumMax) {
    this.rootView = rootView;
    this.bgInputContainer = bgInputContainer;
    this.inputTitle = inputTitle;
    this.inputDesc = inputDesc;
    this.inputEdit = inputEdit;
    this.inputNumCurrent = inputNumCurrent;
    this.inputNumMax = inputNumMax;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false): the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root of this layout instead of parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.community_create_social_input_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialInputViewBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block is the only way to reach the throw below, and id then holds the
    // last id tried.
    missingId: {
      id = R.id.bg_input_container;
      // bg_input_container is looked up first, so its absence is the one reported even when later
      // views are missing too.
      LinearLayout bgInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgInputContainer == null) {
        break missingId;
      }

      id = R.id.input_title;
      TextView inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.input_desc;
      TextView inputDesc = ViewBindings.findChildViewById(rootView, id);
      if (inputDesc == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_num_current;
      TextView inputNumCurrent = ViewBindings.findChildViewById(rootView, id);
      if (inputNumCurrent == null) {
        break missingId;
      }

      id = R.id.input_num_max;
      TextView inputNumMax = ViewBindings.findChildViewById(rootView, id);
      if (inputNumMax == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new CommunityCreateSocialInputViewBinding((FrameLayout) rootView, bgInputContainer, inputTitle, inputDesc, inputEdit, inputNumCurrent, inputNumMax);
    }
    // For example, a missing input_num_max makes the message end in ":id/input_num_max".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
