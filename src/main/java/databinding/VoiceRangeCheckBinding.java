/*
 * Wraps the voice range check screen layout and exposes two children as typed fields under a
 * FrameLayout root. inflate builds the tree and passes the root to bind. bind looks up the
 * container first, then check_loading, and throws naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_voice_range_check: the voice range check's page container
 * (R.id.a0, where its start and testing pages go) and its loading spinner.
 */
public final class VoiceRangeCheckBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar checkLoading;

  private VoiceRangeCheckBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ProgressBar checkLoading) {
    this.rootView = rootView;
    this.container = container;
    this.checkLoading = checkLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRangeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRangeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; when attachToParent is true it must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.activity_voice_range_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRangeCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container field is read from the id a0, not from an id named after the field.
      id = R.id.a0;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.check_loading;
      ProgressBar checkLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkLoading == null) {
        break missingId;
      }
      // The root itself must be a FrameLayout, separate from the inner FrameLayout bound to
      // container.
      return new VoiceRangeCheckBinding((FrameLayout) rootView, container, checkLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
