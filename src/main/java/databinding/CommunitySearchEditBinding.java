/*
 * Binds a small LinearLayout holding an EditText and an ImageView. Both inflate overloads produce
 * a detached root first; the shorter one uses no parent and never attaches. bind then requires
 * both children and throws a NullPointerException with the resource name of the first one that is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_search_edit. The community search bar (CommunitySearchEditView): the keyword field and its clear button.
 */
public final class CommunitySearchEditBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is held; text and listeners are left to the caller.
   */
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView iconSearchClose;

  private CommunitySearchEditBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEdit, @NonNull ImageView iconSearchClose) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.iconSearchClose = iconSearchClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunitySearchEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunitySearchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_search_edit, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunitySearchEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If search_edit is absent, the lookup for icon_search_close never runs and the message
      // names search_edit.
      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.icon_search_close;
      ImageView iconSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchClose == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new CommunitySearchEditBinding((LinearLayout) rootView, searchEdit, iconSearchClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
