/*
 * Binds the views of a merge layout whose children land straight in a given parent, so that parent
 * stands as the binding's root. inflate adds the layout to the parent, then bind looks up the four
 * views under it; a missing view stops bind with a NullPointerException naming its id.
 */
package vh0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_pendant_container (a merge): the pendants' content and the
 * arrow strip that collapses and expands them (CommonPendantContainer).
 */
public final class CommonPendantContainerBinding implements ViewBinding {

  /**
   * The parent the merge's children were inflated into, not a view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final FrameLayout arrowContainer;

  @NonNull
  public final ImageView pendantArrowCollapse;

  @NonNull
  public final ImageView pendantArrowExpand;

  private CommonPendantContainerBinding(@NonNull View rootView, @NonNull LinearLayout viewContainer,
      @NonNull FrameLayout arrowContainer, @NonNull ImageView pendantArrowCollapse,
      @NonNull ImageView pendantArrowExpand) {
    this.rootView = rootView;
    this.viewContainer = viewContainer;
    this.arrowContainer = arrowContainer;
    this.pendantArrowCollapse = pendantArrowCollapse;
    this.pendantArrowExpand = pendantArrowExpand;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPendantContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent; without one
    // the call fails here by name rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a parent and no attach flag, the inflater attaches the children to parent at once, so
    // no separate addView step follows.
    inflater.inflate(R.layout.common_pendant_container, parent);
    // The views now sit under parent, so parent is what bind searches and keeps as root.
    return bind(parent);
  }

  @NonNull
  public static CommonPendantContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this block leaves id holding the
    // first view not found, e.g. the arrow container when the view container is there but it
    // isn't.
    missingId: {
      id = R.id.common_pendant_view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }
      id = R.id.common_pendant_arrow_container;
      FrameLayout arrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (arrowContainer == null) {
        break missingId;
      }
      id = R.id.common_pendant_arrow_collapse;
      ImageView pendantArrowCollapse = ViewBindings.findChildViewById(rootView, id);
      if (pendantArrowCollapse == null) {
        break missingId;
      }
      id = R.id.common_pendant_arrow_expand;
      ImageView pendantArrowExpand = ViewBindings.findChildViewById(rootView, id);
      if (pendantArrowExpand == null) {
        break missingId;
      }

      return new CommonPendantContainerBinding(rootView, viewContainer, arrowContainer,
          pendantArrowCollapse, pendantArrowExpand);
    }
    // getResourceName gives the id's full resource name (package, type and entry) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
