/*
 * Binds the network diagnosis layout, whose root is a LinearLayout, to five typed child views: a
 * toolbar, an animation view, a status text and two button texts. inflate creates the view tree
 * and hands it to bind. bind resolves each child by id in a fixed order and stops at the first one
 * that is absent, so every field of a returned binding is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_network_diagnosis.
 */
public final class ActivityNetworkDiagnosisBinding implements ViewBinding {

  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LottieAnimationView lottieNetworkDiagnosis;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvBtnRedetection;

  private ActivityNetworkDiagnosisBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LottieAnimationView lottieNetworkDiagnosis, @NonNull TextView tvStatus, @NonNull TextView tvBtn, @NonNull TextView tvBtnRedetection) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lottieNetworkDiagnosis = lottieNetworkDiagnosis;
    this.tvStatus = tvStatus;
    this.tvBtn = tvBtn;
    this.tvBtnRedetection = tvBtnRedetection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's own root. If attachToParent is
    // true, the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_network_diagnosis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding bind(@NonNull View rootView) {
    int id;
    // id is set to each view's id just before that view is looked up, so after a break it names
    // the first missing view. For example, if toolbar is found but lottie_network_diagnosis is
    // not, the checks stop at the second step and the message reports lottie_network_diagnosis,
    // not any later id.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lottie_network_diagnosis;
      LottieAnimationView lottieNetworkDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (lottieNetworkDiagnosis == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_btn_redetection;
      TextView tvBtnRedetection = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRedetection == null) {
        break missingId;
      }

      return new ActivityNetworkDiagnosisBinding((LinearLayout) rootView, toolbar, lottieNetworkDiagnosis, tvStatus, tvBtn, tvBtnRedetection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
