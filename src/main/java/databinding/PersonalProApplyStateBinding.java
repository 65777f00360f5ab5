/*
 * Binds the close control and the state text of a personal apply-state layout, keeping the root as
 * a plain View. inflate builds the layout and then calls bind. bind fetches btn_close and
 * tv_apply_state and throws, naming the id, if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.personal_pro_apply_state.
 */
public final class PersonalProApplyStateBinding implements ViewBinding {

  /**
   * Typed as View, so getRoot makes no promise about the root's class.
   */
  @NonNull
  private final View rootView;

  /**
   * Only View methods are available on btnClose without a cast; its concrete class is not fixed
   * here.
   */
  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView tvApplyState;

  private PersonalProApplyStateBinding(@NonNull View rootView, @NonNull View btnClose, @NonNull TextView tvApplyState) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvApplyState = tvApplyState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalProApplyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalProApplyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.personal_pro_apply_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalProApplyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_apply_state;
      TextView tvApplyState = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyState == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts any root type as long as both children are
      // found.
      return new PersonalProApplyStateBinding(rootView, btnClose, tvApplyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
