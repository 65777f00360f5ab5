/*
 * Binds R.layout.login_fragment, a FrameLayout root with background, content, close, login button,
 * register, policy and customer service views. bind looks up ten children in order and fails on
 * the first one missing, and the root itself fills two fields. inflate creates the tree and
 * delegates to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.login.entrance.loginbtn.LoginButtonControlView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.login_fragment.
 */
public final class LoginFragmentBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up: bind fills it with the root itself, so layoutRoot and getRoot() return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  /**
   * Typed as plain View, so the lookup accepts any view class for vew_background.
   */
  @NonNull
  public final View vewBackground;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LoginButtonControlView loginButtonView;

  @NonNull
  public final TextView toLoginRegister;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final LinearLayout layoutPolicy;

  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final TextView tvNewPolicy;

  @NonNull
  public final TextView tvCustomerService;

  private LoginFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutRoot, @NonNull View vewBackground, @NonNull LinearLayout layoutContent, @NonNull ImageView ivClose, @NonNull LoginButtonControlView loginButtonView, @NonNull TextView toLoginRegister, @NonNull TextView tvPolicy, @NonNull LinearLayout layoutPolicy, @NonNull CheckBox cbPolicy, @NonNull TextView tvNewPolicy, @NonNull TextView tvCustomerService) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.vewBackground = vewBackground;
    this.layoutContent = layoutContent;
    this.ivClose = ivClose;
    this.loginButtonView = loginButtonView;
    this.toLoginRegister = toLoginRegister;
    this.tvPolicy = tvPolicy;
    this.layoutPolicy = layoutPolicy;
    this.cbPolicy = cbPolicy;
    this.tvNewPolicy = tvNewPolicy;
    this.tvCustomerService = tvCustomerService;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is only used for layout params during inflation; attaching happens through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block jumps past the return to the throw below, carrying the id
    // of the lookup that failed.
    missingId: {
      id = R.id.vew_background;
      View vewBackground = ViewBindings.findChildViewById(rootView, id);
      if (vewBackground == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The same iv_close ID is also used by the sticker layout; the search here is limited to
      // this root's children.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.login_button_view;
      LoginButtonControlView loginButtonView = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonView == null) {
        break missingId;
      }

      id = R.id.to_login_register;
      TextView toLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (toLoginRegister == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.layout_policy;
      LinearLayout layoutPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      id = R.id.cb_policy;
      CheckBox cbPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbPolicy == null) {
        break missingId;
      }

      id = R.id.tv_new_policy;
      TextView tvNewPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPolicy == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      // layout_root has no lookup of its own. Casting rootView gives the same object, and the cast
      // also fails with ClassCastException for a non-FrameLayout root.
      FrameLayout layoutRoot = (FrameLayout) rootView;
      // Reached only after all ten lookups returned non-null views, so every field of the binding
      // is set.
      return new LoginFragmentBinding((FrameLayout) rootView, layoutRoot, vewBackground, layoutContent, ivClose, loginButtonView, toLoginRegister, tvPolicy, layoutPolicy, cbPolicy, tvNewPolicy, tvCustomerService);
    }
    // For example, if only tv_customer_service is absent, id still holds that ID and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
