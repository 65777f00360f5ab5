/*
 * Binds the world box holder layout: a FrameLayout root holding one WorldBoxPendantView, found by
 * id in bind. Either inflate builds the tree and passes its root to bind, and bind throws, naming
 * the pendant's id, if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.worldbox.view.WorldBoxPendantView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.world_box_holder.
 */
public final class WorldBoxHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WorldBoxPendantView pendantView;

  private WorldBoxHolderBinding(@NonNull FrameLayout rootView, @NonNull WorldBoxPendantView pendantView) {
    this.rootView = rootView;
    this.pendantView = pendantView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldBoxHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldBoxHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true adds the root after inflating, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.world_box_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldBoxHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pendant_view;
      WorldBoxPendantView pendantView = ViewBindings.findChildViewById(rootView, id);
      if (pendantView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new WorldBoxHolderBinding((FrameLayout) rootView, pendantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
