/*
 * Wraps the intimate chorus tag layout, a FrameLayout root holding one required ImageView. inflate
 * builds the tree and calls bind, which finds the icon by intimate_chorus_tag_icon or throws. The
 * field ivIntimate takes its name from a different id than the one looked up, so the layout id to
 * keep is intimate_chorus_tag_icon.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.intimate_chorus_tag: a chorus's intimate tag (IntimateChorusTagView): the relation's icon or keepsake. */
public final class IntimateChorusTagBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView ivIntimate;

  private IntimateChorusTagBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIntimate) {
    this.rootView = rootView;
    this.ivIntimate = ivIntimate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimateChorusTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntimateChorusTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attaching stays manual, so the returned
    // binding always wraps the inflated root.
    View root = inflater.inflate(R.layout.intimate_chorus_tag, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimateChorusTagBinding bind(@NonNull View rootView) {
    // A single lookup: either the icon is found and returned, or id is left on
    // R.id.intimate_chorus_tag_icon for the message.
    int id;
    missingId: {
      id = R.id.intimate_chorus_tag_icon;
      ImageView ivIntimate = ViewBindings.findChildViewById(rootView, id);
      if (ivIntimate == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new IntimateChorusTagBinding((FrameLayout) rootView, ivIntimate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
