/*
 * Binds a FrameLayout root to a single text view. inflate builds the tree and calls bind. bind
 * looks up tv_user_title and throws a NullPointerException naming it when it is missing.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.online_user_title.
 */
public final class OnlineUserTitleBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvUserTitle;

  private OnlineUserTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvUserTitle) {
    this.rootView = rootView;
    this.tvUserTitle = tvUserTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineUserTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineUserTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent shapes the layout parameters only. addView below attaches the view when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.online_user_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineUserTitleBinding bind(@NonNull View rootView) {
    // With only one lookup, a break always leaves id at R.id.tv_user_title.
    int id;
    missingId: {
      id = R.id.tv_user_title;
      TextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new OnlineUserTitleBinding((FrameLayout) rootView, tvUserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
