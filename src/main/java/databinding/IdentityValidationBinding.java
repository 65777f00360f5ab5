/*
 * Wraps a screen layout rooted at a LinearLayout. The layout holds a toolbar, three LinearLayout
 * rows each paired with an arrow ImageView, and a ContentContainer. Callers use either inflate
 * overload, both of which end in bind, or call bind directly on a tree that is already inflated.
 * bind checks the eight ids in the order the fields are declared and reports the first one that is
 * absent. No partial binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.lorrenia.quasato.shared.view.ContentContainer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.identity_validation.
 */
public final class IdentityValidationBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout lytSecurityVerification;

  @NonNull
  public final ImageView ivSecurityVerificationArrow;

  @NonNull
  public final LinearLayout lytPhone;

  @NonNull
  public final ImageView ivPhoneArrow;

  @NonNull
  public final LinearLayout lytHistoricalBehavior;

  @NonNull
  public final ImageView ivHistoricalBehaviorArrow;

  @NonNull
  public final ContentContainer verificationWarning;

  /**
   * Only bind calls this, after all eight views have been found.
   */
  private IdentityValidationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout lytSecurityVerification, @NonNull ImageView ivSecurityVerificationArrow, @NonNull LinearLayout lytPhone, @NonNull ImageView ivPhoneArrow, @NonNull LinearLayout lytHistoricalBehavior, @NonNull ImageView ivHistoricalBehaviorArrow, @NonNull ContentContainer verificationWarning) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lytSecurityVerification = lytSecurityVerification;
    this.ivSecurityVerificationArrow = ivSecurityVerificationArrow;
    this.lytPhone = lytPhone;
    this.ivPhoneArrow = ivPhoneArrow;
    this.lytHistoricalBehavior = lytHistoricalBehavior;
    this.ivHistoricalBehaviorArrow = ivHistoricalBehaviorArrow;
    this.verificationWarning = verificationWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false is the only valid pairing for this path, since true would call
    // addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so that root is always the layout's own root view. parent, if non-null,
    // only decides its LayoutParams.
    View root = inflater.inflate(R.layout.identity_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityValidationBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the error path below can name the view that broke
    // out.
    int id;
    missingId: {
      id = R.id.toolbar;
      // This must be the androidx.appcompat Toolbar. A platform android.widget.Toolbar under this
      // id is an unrelated class and fails with ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lyt_security_verification;
      LinearLayout lytSecurityVerification = ViewBindings.findChildViewById(rootView, id);
      if (lytSecurityVerification == null) {
        break missingId;
      }

      id = R.id.iv_security_verification_arrow;
      ImageView ivSecurityVerificationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityVerificationArrow == null) {
        break missingId;
      }

      id = R.id.lyt_phone;
      LinearLayout lytPhone = ViewBindings.findChildViewById(rootView, id);
      if (lytPhone == null) {
        break missingId;
      }

      id = R.id.iv_phone_arrow;
      ImageView ivPhoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneArrow == null) {
        break missingId;
      }

      id = R.id.lyt_historical_behavior;
      LinearLayout lytHistoricalBehavior = ViewBindings.findChildViewById(rootView, id);
      if (lytHistoricalBehavior == null) {
        break missingId;
      }

      id = R.id.iv_historical_behavior_arrow;
      ImageView ivHistoricalBehaviorArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoricalBehaviorArrow == null) {
        break missingId;
      }

      id = R.id.verification_warning;
      // Last check; reaching the return below means every one of the eight lookups found a view.
      ContentContainer verificationWarning = ViewBindings.findChildViewById(rootView, id);
      if (verificationWarning == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new IdentityValidationBinding((LinearLayout) rootView, toolbar, lytSecurityVerification, ivSecurityVerificationArrow, lytPhone, ivPhoneArrow, lytHistoricalBehavior, ivHistoricalBehaviorArrow, verificationWarning);
    }
    // Example: if only verification_warning is absent, the seven earlier lookups pass and id is
    // R.id.verification_warning. The message then ends in ":id/verification_warning".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
