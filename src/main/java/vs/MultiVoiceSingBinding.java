/*
 * Wraps the multi_voice_sing layout, whose root is a FrameLayout. This binding holds no child
 * views, so the root is its only field. inflate creates the layout and passes the root to bind,
 * which only casts it.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/** Holds the views of R.layout.multi_voice_sing: the multi-voice sing page, whose sing mode picker goes in R.id.pu. */
public final class MultiVoiceSingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private MultiVoiceSingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiVoiceSingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiVoiceSingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate's return value as the new root rather than parent; attachment is done
    // explicitly. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multi_voice_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiVoiceSingBinding bind(@NonNull View rootView) {
    // No children are looked up here, so the only possible failure is a ClassCastException when
    // the root is not a FrameLayout.
    return new MultiVoiceSingBinding((FrameLayout) rootView);
  }
}
