/*
 * Binds R.layout.live_video_file_play, whose only bound view is its FrameLayout root; bind
 * performs no child lookups and simply casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_video_file_play: its root alone, which the played file's
 * surface goes under.
 */
public final class LiveVideoFilePlayBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private LiveVideoFilePlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here takes a parent and a flag; a true flag with a null parent
   * throws at addView.
   */
  @NonNull
  public static LiveVideoFilePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_video_file_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveVideoFilePlayBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException naming the argument before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LiveVideoFilePlayBinding((FrameLayout) rootView);
  }
}
