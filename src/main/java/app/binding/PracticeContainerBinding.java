/*
 * Gives typed access to the root frame of practice_container and its one inner frame. inflate
 * builds the view tree and passes its root to bind. bind can also wrap a tree that already exists,
 * and it either finds the required child or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_container. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeContainerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout lytDialogInnerContainer;

  private PracticeContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout lytDialogInnerContainer) {
    this.rootView = rootView;
    this.lytDialogInnerContainer = lytDialogInnerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root rather than parent, and bind needs
    // that root. The root is added by hand when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.practice_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeContainerBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so the error after the block names the view that was
    // missing.
    missingId: {
      id = R.id.lyt_dialog_inner_container;
      FrameLayout lytDialogInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytDialogInnerContainer == null) {
        break missingId;
      }

      return new PracticeContainerBinding((FrameLayout) rootView, lytDialogInnerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
