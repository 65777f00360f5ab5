/*
 * Binds the row-title layout: a LinearLayout root with a single TextView. Both inflate overloads
 * inflate the layout and end in bind. bind finds the text view under the root, or throws with the
 * missing id's resource name.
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
 * Holds the views of R.layout.party_social_user_title. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PartySocialUserTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private PartySocialUserTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySocialUserTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySocialUserTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the method returns the layout's root. When
    // attachToParent is true, the root is added afterwards, and parent must not be null then.
    View root = inflater.inflate(R.layout.party_social_user_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySocialUserTitleBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, but it keeps the same break-to-error shape as the larger bindings.
    // id records what was searched for, for the message below.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PartySocialUserTitleBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
