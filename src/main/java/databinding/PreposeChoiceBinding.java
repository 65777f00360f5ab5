/*
 * Binds a LinearLayout-rooted layout whose single required child is a TextView for a count.
 * PreposeAlbumBinding reaches it through bind with the view it finds for choice_layout, so the
 * same checks apply to that included copy.
 */
package databinding;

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
 * Holds the views of R.layout.prepose_choice.
 */
public final class PreposeChoiceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceCount;

  private PreposeChoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView choiceCount) {
    this.rootView = rootView;
    this.choiceCount = choiceCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the view is returned detached, with layout
    // parameters not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root bind expects;
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.prepose_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeChoiceBinding bind(@NonNull View rootView) {
    int id;
    // A missing choice_count breaks out with id still set to it, and the code after the block
    // turns that id into the exception message.
    missingId: {
      id = R.id.choice_count;
      TextView choiceCount = ViewBindings.findChildViewById(rootView, id);
      if (choiceCount == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root is not a LinearLayout.
      return new PreposeChoiceBinding((LinearLayout) rootView, choiceCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
