/*
 * Gives the e-mail entry step typed access to its title, subtitle, address field, error text and
 * confirm button. inflate creates the views from the layout and passes the root to bind. bind
 * requires all five ids to resolve before it builds the binding. The address field is a custom
 * EditTextWithClear from the login feature rather than a platform EditText.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.login.secure.email.ui.widget.EditTextWithClear;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_enter_email: the e-mail step's title, address field, error and confirm.
 */
public final class FragmentEnterEmailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final EditTextWithClear editEmail;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView btnConfirm;

  private FragmentEnterEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull EditTextWithClear editEmail, @NonNull TextView tvError, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.editEmail = editEmail;
    this.tvError = tvError;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The returned root is unattached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so that bind always receives the layout's own root. The
    // manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_enter_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterEmailBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. After a break it still holds the id that failed, which
    // the error path reads.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The lookup result is treated as EditTextWithClear. The view behind edit_email must be of
      // that class for this assignment to hold.
      id = R.id.edit_email;
      EditTextWithClear editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a LinearLayout for the cast.
      return new FragmentEnterEmailBinding((LinearLayout) rootView, tvTitle, tvSubtitle, editEmail, tvError, btnConfirm);
    }
    // Only the failing id is named. Views after it in the lookup order are not checked once the
    // break happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
