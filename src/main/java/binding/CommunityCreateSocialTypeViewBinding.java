/*
 * Binds the community type row layout, a FrameLayout root holding a LinearLayout container and the
 * type name text. inflate creates the tree and then calls bind. bind looks up the two views in
 * turn and throws NullPointerException naming the first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_type_view. The community type row of the create page (CommunityCreateSociaTypeView): the row and the type's name.
 */
public final class CommunityCreateSocialTypeViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bgSocialContainer;

  @NonNull
  public final TextView socialTypeName;

  private CommunityCreateSocialTypeViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgSocialContainer, @NonNull TextView socialTypeName) {
    this.rootView = rootView;
    this.bgSocialContainer = bgSocialContainer;
    this.socialTypeName = socialTypeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root, which bind casts.
    View root = inflater.inflate(R.layout.community_create_social_type_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialTypeViewBinding bind(@NonNull View rootView) {
    int id;
    // If bg_social_container is missing, id still holds its id at the break and social_type_name
    // is never looked up.
    missingId: {
      id = R.id.bg_social_container;
      LinearLayout bgSocialContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgSocialContainer == null) {
        break missingId;
      }

      id = R.id.social_type_name;
      TextView socialTypeName = ViewBindings.findChildViewById(rootView, id);
      if (socialTypeName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException.
      return new CommunityCreateSocialTypeViewBinding((FrameLayout) rootView, bgSocialContainer, socialTypeName);
    }
    // Builds the message from the id the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
