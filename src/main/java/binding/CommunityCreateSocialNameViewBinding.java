/*
 * Binds the community name field's layout: a FrameLayout root with a background container, a text
 * view for the name, an edit container, the edit field, and current and max count labels. inflate
 * creates the tree, and bind pulls the six views out of it by id in field order. bind stops with a
 * NullPointerException at the first view it cannot find. The binding keeps the root and the six
 * views as final fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_name_view. The community name field of the create page (CommunityCreateSocialNameView): the name as shown once set, or the field with its count and limit.
 */
public final class CommunityCreateSocialNameViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bgNameContainer;

  @NonNull
  public final TextView nameShow;

  @NonNull
  public final LinearLayout nameEditContainer;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView nameNumCurrent;

  @NonNull
  public final TextView nameNumMax;

  private CommunityCreateSocialNameViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgNameContainer, @NonNull TextView nameShow, @NonNull LinearLayout nameEditContainer, @NonNull EditText nameEdit, @NonNull TextView nameNumCurrent, @NonNull TextView nameNumMax) {
    this.rootView = rootView;
    this.bgNameContainer = bgNameContainer;
    this.nameShow = nameShow;
    this.nameEditContainer = nameEditContainer;
    this.nameEdit = nameEdit;
    this.nameNumCurrent = nameNumCurrent;
    this.nameNumMax = nameNumMax;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialNameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return parent, not the layout root, so attach stays false
    // and addView follows.
    View root = inflater.inflate(R.layout.community_create_social_name_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialNameViewBinding bind(@NonNull View rootView) {
    int id;
    // Both name_edit_container and name_edit are required, so a layout lacking either fails; the
    // value left in id after a break tells which one.
    missingId: {
      id = R.id.bg_name_container;
      LinearLayout bgNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgNameContainer == null) {
        break missingId;
      }

      id = R.id.name_show;
      TextView nameShow = ViewBindings.findChildViewById(rootView, id);
      if (nameShow == null) {
        break missingId;
      }

      id = R.id.name_edit_container;
      LinearLayout nameEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameEditContainer == null) {
        break missingId;
      }

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_num_current;
      TextView nameNumCurrent = ViewBindings.findChildViewById(rootView, id);
      if (nameNumCurrent == null) {
        break missingId;
      }

      id = R.id.name_num_max;
      TextView nameNumMax = ViewBindings.findChildViewById(rootView, id);
      if (nameNumMax == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; anything else throws ClassCastException.
      return new CommunityCreateSocialNameViewBinding((FrameLayout) rootView, bgNameContainer, nameShow, nameEditContainer, nameEdit, nameNumCurrent, nameNumMax);
    }
    // getResourceName maps R.id.name_show, for example, to a "<package>:id/name_show" string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
