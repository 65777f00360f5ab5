/*
 * Binds the template page layout, whose FrameLayout root holds one PAGView player. inflate creates
 * the tree and hands it to bind, which resolves pag_play_view or throws NullPointerException
 * naming that id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.publish_edit_image_template (the image post's template page: the template's player).
 */
public final class PublishEditImageTemplateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The PAGView found under the root by pag_play_view; it is the only child view this binding
   * exposes.
   */
  @NonNull
  public final PAGView pagPlayView;

  private PublishEditImageTemplateBinding(@NonNull FrameLayout rootView, @NonNull PAGView pagPlayView) {
    this.rootView = rootView;
    this.pagPlayView = pagPlayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishEditImageTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no LayoutParams from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishEditImageTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_edit_image_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishEditImageTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pag_play_view;
      PAGView pagPlayView = ViewBindings.findChildViewById(rootView, id);
      if (pagPlayView == null) {
        break missingId;
      }

      // Reached only when the player view exists; a root that is not a FrameLayout fails here with
      // ClassCastException.
      return new PublishEditImageTemplateBinding((FrameLayout) rootView, pagPlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
