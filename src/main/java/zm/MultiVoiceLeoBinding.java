/*
 * Wraps a layout whose root frame is the only view it binds. It has no bind method and looks up no
 * ids, and inflate casts the inflated root straight to a FrameLayout.
 */
package zm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.multi_voice_leo, the multi-voice room's leo layer (its root frame).
 */
public final class MultiVoiceLeoBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private MultiVoiceLeoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiVoiceLeoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied against one, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiVoiceLeoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_voice_leo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a FrameLayout fails here with a ClassCastException.
    return new MultiVoiceLeoBinding((FrameLayout) root);
  }
}
