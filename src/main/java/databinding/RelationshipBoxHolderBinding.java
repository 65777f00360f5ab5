/*
 * Binds the relationship_box_holder layout, a FrameLayout root holding one required
 * AssemblyRelationshipView. The one-argument inflate passes a null parent, with no attaching, to
 * the full overload. That overload inflates and then calls bind, and bind is the only place the ID
 * is checked.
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
import com.lorrenia.quasato.online.feature.assembly.AssemblyRelationshipView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.relationship_box_holder.
 */
public final class RelationshipBoxHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AssemblyRelationshipView relationshipBoxView;

  private RelationshipBoxHolderBinding(@NonNull FrameLayout rootView, @NonNull AssemblyRelationshipView relationshipBoxView) {
    this.rootView = rootView;
    this.relationshipBoxView = relationshipBoxView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationshipBoxHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout attributes are ignored and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationshipBoxHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; addView attaches the root next, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.relationship_box_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationshipBoxHolderBinding bind(@NonNull View rootView) {
    int id;
    // The same labeled-block pattern as the multi-view bindings, even with one lookup: a null
    // result breaks to the shared throw below.
    missingId: {
      id = R.id.relationship_box_view;
      AssemblyRelationshipView relationshipBoxView = ViewBindings.findChildViewById(rootView, id);
      if (relationshipBoxView == null) {
        break missingId;
      }

      // Reached only when the relationship view was found. The root must be a FrameLayout or the
      // cast throws ClassCastException.
      return new RelationshipBoxHolderBinding((FrameLayout) rootView, relationshipBoxView);
    }
    // The message names relationship_box_view by its resource name, since that is the only ID id
    // can hold here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
