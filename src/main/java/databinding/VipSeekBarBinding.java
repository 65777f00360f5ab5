/*
 * Wraps the VIP seek bar layout, which exposes no child views by id, so the binding holds only its
 * RelativeLayout root and bind is a plain cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.vip_seek_bar.
 */
public final class VipSeekBarBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  private VipSeekBarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipSeekBarBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a RelativeLayout; no child lookups are made.
    return new VipSeekBarBinding((RelativeLayout) rootView);
  }
}
