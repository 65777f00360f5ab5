package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.bubble_hint, a merge into BubbleHintView (the view reads none of them).
 */
public final class BubbleHintBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  private BubbleHintBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to [parent], which becomes the root. */
  @NonNull
  public static BubbleHintBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.bubble_hint, parent);
    return bind(parent);
  }

  @NonNull
  public static BubbleHintBinding bind(@NonNull View rootView) {
    return new BubbleHintBinding((View) rootView);
  }
}
