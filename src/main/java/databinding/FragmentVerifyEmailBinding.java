/*
 * Binds the fragment_verify_email layout, holding its LinearLayout root and five children: four
 * TextViews and a VerifyCodeView. The one-argument inflate forwards to the full overload, which
 * inflates detached, may add the root to the parent and calls bind. bind finds the children in
 * order and either builds the binding or throws a NullPointerException with the first missing
 * resource name.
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
import com.lorrenia.quasato.feature.login.secure.email.ui.widget.VerifyCodeView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_verify_email: the code step's title, the address mailed, the code cells, error and resend.
 */
public final class FragmentVerifyEmailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMaskedEmail;

  @NonNull
  public final VerifyCodeView verifyCodeView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView txtResend;

  /**
   * tvEmail, tvMaskedEmail, tvError and txtResend are all TextView arguments, so only their
   * position ties each to its field; the order must match the lookups in bind.
   */
  private FragmentVerifyEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmail, @NonNull TextView tvMaskedEmail, @NonNull VerifyCodeView verifyCodeView, @NonNull TextView tvError, @NonNull TextView txtResend) {
    this.rootView = rootView;
    this.tvEmail = tvEmail;
    this.tvMaskedEmail = tvMaskedEmail;
    this.verifyCodeView = verifyCodeView;
    this.tvError = tvError;
    this.txtResend = txtResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; with
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyEmailBinding bind(@NonNull View rootView) {
    // Assigned before each lookup. For example, when tv_error is absent, the three earlier lookups
    // pass, id stays at R.id.tv_error, and the thrown message gives that id's full resource name.
    int id;
    missingId: {
      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_masked_email;
      TextView tvMaskedEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskedEmail == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.txt_resend;
      TextView txtResend = ViewBindings.findChildViewById(rootView, id);
      if (txtResend == null) {
        break missingId;
      }

      return new FragmentVerifyEmailBinding((LinearLayout) rootView, tvEmail, tvMaskedEmail, verifyCodeView, tvError, txtResend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
