/*
 * Binds the countdown layout, whose root FrameLayout is also exposed as countdownLayout, plus one
 * required child text view; inflate creates the tree, and bind checks it and throws when
 * countdownText is absent.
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
 * Holds the views of R.layout.leo_countdown. The root is the countdown's layout itself.
 */
public final class LeoCountdownBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout countdownLayout;

  @NonNull
  public final TextView countdownText;

  private LeoCountdownBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout countdownLayout,
      @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.countdownLayout = countdownLayout;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeoCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens through addView below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.leo_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeoCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; both casts throw ClassCastException otherwise.
      return new LeoCountdownBinding((FrameLayout) rootView, (FrameLayout) rootView, countdownText);
    }
    // With a single lookup in the block, the message can only name countdownText's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
