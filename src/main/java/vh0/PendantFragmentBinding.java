/*
 * Binds R.layout.pendant_fragment, whose root is a ConstraintLayout holding a FrameLayout pendant
 * container and a CommonPendantView. Both inflate paths end in bind, which looks the two views up
 * under the root and throws a NullPointerException naming the first id it can't find.
 */
package vh0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.pendant.view.CommonPendantView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.pendant_fragment. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PendantFragmentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pendantContainer;

  @NonNull
  public final CommonPendantView pendantView;

  private PendantFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pendantContainer, @NonNull CommonPendantView pendantView) {
    this.rootView = rootView;
    this.pendantContainer = pendantContainer;
    this.pendantView = pendantView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendantFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are made for it; attaching waits for
    // the flag below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.pendant_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendantFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pendant_container;
      FrameLayout pendantContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendantContainer == null) {
        break missingId;
      }

      id = R.id.pendant_view;
      CommonPendantView pendantView = ViewBindings.findChildViewById(rootView, id);
      if (pendantView == null) {
        break missingId;
      }

      // rootView must be the layout's ConstraintLayout root, else this cast throws
      // ClassCastException.
      return new PendantFragmentBinding((ConstraintLayout) rootView, pendantContainer, pendantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
