/*
 * Inflates or wraps a layout whose root is a FrameLayout and exposes its single cover ImageView.
 * inflate builds the view tree, and bind then casts the root and looks up the child.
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
import com.lorrenia.quasato.shared.resource.R;

/**
 * Holds the views of R.layout.song_stack: a song's cover in the party square's song stack.
 */
public final class SongStackBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  private SongStackBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongStackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without
    // attaching. addView attaches the root afterwards only when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.song_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongStackBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new SongStackBinding((FrameLayout) rootView, rootView.findViewById(R.id.iv_cover));
  }
}
