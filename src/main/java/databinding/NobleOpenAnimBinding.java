/*
 * Binds the noble_open_anim layout: a FrameLayout root containing one required PAGView found by
 * pag_view. Inflation always passes through bind, which either returns an instance holding that
 * view or throws a NullPointerException naming pag_view. The binding only holds references and
 * starts no animation.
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
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.noble_open_anim.
 */
public final class NobleOpenAnimBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PAGView pagView;

  private NobleOpenAnimBinding(@NonNull FrameLayout rootView, @NonNull PAGView pagView) {
    this.rootView = rootView;
    this.pagView = pagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NobleOpenAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NobleOpenAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the layout root is returned. If attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.noble_open_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NobleOpenAnimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pag_view;
      // findChildViewById is generic, so its result is cast to PAGView on assignment. A view of
      // another class under pag_view fails here with ClassCastException.
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      return new NobleOpenAnimBinding((FrameLayout) rootView, pagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
