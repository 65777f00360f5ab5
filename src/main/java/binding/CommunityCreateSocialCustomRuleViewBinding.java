/*
 * Binds the custom rule editor layout: inflate builds it, and bind fetches the edit field, the
 * current and max count labels, and the cancel and confirm buttons from under the LinearLayout
 * root, failing fast on the first one missing. The one-argument inflate is the same as passing no
 * parent and false, so the root comes back detached. The fields are fixed at construction and all
 * point into that one tree.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_custom_rule_view. A custom rule's editor on the community create page (CommunityCreateSocialCustomRuleView): the text, its count and limit, cancel and confirm.
 */
public final class CommunityCreateSocialCustomRuleViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customEdit;

  @NonNull
  public final TextView customNumCurrent;

  @NonNull
  public final TextView customNumMax;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  private CommunityCreateSocialCustomRuleViewBinding(@NonNull LinearLayout rootView, @NonNull EditText customEdit, @NonNull TextView customNumCurrent, @NonNull TextView customNumMax, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.customEdit = customEdit;
    this.customNumCurrent = customNumCurrent;
    this.customNumMax = customNumMax;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialCustomRuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the returned root has no parent, and the caller adds it where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialCustomRuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout's own root; adding to parent
    // happens in the next step, and only when asked.
    View root = inflater.inflate(R.layout.community_create_social_custom_rule_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialCustomRuleViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id (custom_num_max, for
    // example), so the code after the block can name it.
    missingId: {
      id = R.id.custom_edit;
      EditText customEdit = ViewBindings.findChildViewById(rootView, id);
      if (customEdit == null) {
        break missingId;
      }

      id = R.id.custom_num_current;
      TextView customNumCurrent = ViewBindings.findChildViewById(rootView, id);
      if (customNumCurrent == null) {
        break missingId;
      }

      id = R.id.custom_num_max;
      TextView customNumMax = ViewBindings.findChildViewById(rootView, id);
      if (customNumMax == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CommunityCreateSocialCustomRuleViewBinding((LinearLayout) rootView, customEdit, customNumCurrent, customNumMax, btnCancel, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
