/*
 * Wraps the privilege title layout, a FrameLayout root with one centred title text. inflate
 * creates the tree and passes it to bind. bind resolves the single child and throws a
 * NullPointerException naming its resource if it is absent, so constructed instances never hold a
 * null title.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_privilege_title_element.
 */
public final class KtvPrivilegeTitleElementBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCenterTitle;

  private KtvPrivilegeTitleElementBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvPrivilegeTitleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached, with the parent used only for layout params. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ktv_privilege_title_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvPrivilegeTitleElementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new KtvPrivilegeTitleElementBinding((FrameLayout) rootView, tvCenterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
