/*
 * Binds R.layout.email_select_action: three TextViews plus an included progress_layout, whose own
 * views are bound by EmailSelectProgressBinding. bind checks the ids in the order email_text,
 * unlink button, change button, progress_layout. It then hands the found progress view to the
 * nested bind, so the nested binding is built only after all outer lookups succeed. A missing view
 * at either level ends in a NullPointerException naming the missing id.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.email_select_action: the linked e-mail's action sheet (the address, unlink, change) and its progress cover.
 */
public final class EmailSelectActionBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView uaSelectActionUnlinkBtn;

  @NonNull
  public final TextView uaSelectActionChangeBtn;

  /**
   * This nested binding's getRoot is the view found under progress_layout. Its child is reached as
   * progressLayout.progressContainer.
   */
  @NonNull
  public final EmailSelectProgressBinding progressLayout;

  private EmailSelectActionBinding(@NonNull FrameLayout rootView, @NonNull TextView emailText, @NonNull TextView uaSelectActionUnlinkBtn, @NonNull TextView uaSelectActionChangeBtn, @NonNull EmailSelectProgressBinding progressLayout) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.uaSelectActionUnlinkBtn = uaSelectActionUnlinkBtn;
    this.uaSelectActionChangeBtn = uaSelectActionChangeBtn;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSelectActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSelectActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_select_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSelectActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.ua_select_action_unlink_btn;
      TextView uaSelectActionUnlinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (uaSelectActionUnlinkBtn == null) {
        break missingId;
      }

      id = R.id.ua_select_action_change_btn;
      TextView uaSelectActionChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (uaSelectActionChangeBtn == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Found as a plain View because the nested bind does its own typing: it casts this view to
      // FrameLayout.
      View progressLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutView == null) {
        break missingId;
      }
      // If progress_container is missing inside the included layout, the nested bind throws its
      // own NullPointerException naming that id. This method's error path is not reached in that
      // case.
      EmailSelectProgressBinding progressLayout = EmailSelectProgressBinding.bind(progressLayoutView);

      return new EmailSelectActionBinding((FrameLayout) rootView, emailText, uaSelectActionUnlinkBtn, uaSelectActionChangeBtn, progressLayout);
    }
    // Here id is always one of the four outer ids, never the nested progress_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
