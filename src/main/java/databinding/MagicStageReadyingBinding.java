/*
 * Inflates the magic stage readying layout and wraps its frame root without binding any child
 * view; inflate hands the new root to bind, which only casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.magic_stage_readying.
 */
public final class MagicStageReadyingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private MagicStageReadyingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicStageReadyingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.magic_stage_readying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicStageReadyingBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view is not a FrameLayout; no child is looked up,
    // so nothing else is checked.
    return new MagicStageReadyingBinding((FrameLayout) rootView);
  }
}
