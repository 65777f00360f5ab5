/*
 * Binds the song-order layout, which exposes no child views. bind only casts the root to a
 * FrameLayout, so it never fails on a missing id, only on a root of another type.
 */
package ktvbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.ktv_order_song.
 */
public final class KtvOrderSongBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private KtvOrderSongBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvOrderSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvOrderSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the binding's root is always the layout
    // itself and never the parent.
    View root = inflater.inflate(R.layout.ktv_order_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvOrderSongBinding bind(@NonNull View rootView) {
    // No lookups are needed; the cast is the only check.
    return new KtvOrderSongBinding((FrameLayout) rootView);
  }
}
