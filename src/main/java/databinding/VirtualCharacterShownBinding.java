/*
 * Wraps the virtual character layout under a FrameLayout root and exposes two custom views: a drag
 * container and a guide layout. inflate builds the tree and passes its root to bind. bind finds
 * the drag container first and then the guide layout, and either returns the binding or throws
 * naming the first id not found.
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
import com.lorrenia.quasato.feature.virtualcharacters.ui.view.VirtualCharacterGuideLayout;
import com.lorrenia.quasato.feature.virtualcharacters.ui.view.drag.VirtualCharacterDragView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.virtual_character_shown.
 */
public final class VirtualCharacterShownBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VirtualCharacterDragView dragContainer;

  @NonNull
  public final VirtualCharacterGuideLayout guideLayout;

  private VirtualCharacterShownBinding(@NonNull FrameLayout rootView,
      @NonNull VirtualCharacterDragView dragContainer, @NonNull VirtualCharacterGuideLayout guideLayout) {
    this.rootView = rootView;
    this.dragContainer = dragContainer;
    this.guideLayout = guideLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualCharacterShownBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualCharacterShownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_character_shown, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualCharacterShownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drag_container;
      // If the view with this id is of a class other than VirtualCharacterDragView, a
      // ClassCastException is raised here, not the missing-id exception.
      VirtualCharacterDragView dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      VirtualCharacterGuideLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      return new VirtualCharacterShownBinding((FrameLayout) rootView, dragContainer, guideLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
