/*
 * Binds the heartbeat_chorus_settlement layout and keeps seven child views: two image and name
 * pairs, a follow view, a match time text and a continue text. The inflater-only inflate hands off
 * to the three-argument form, which inflates, attaches if asked, then calls bind. bind checks the
 * children one at a time in field order. It either builds the binding with all seven or throws for
 * the first one absent, so callers never see a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.heartbeat_chorus_settlement: the heartbeat chorus's settlement page (HeartbeatChorusSettlementFragment): the two singers, the time matched, follow and continue. */
public final class HeartbeatChorusSettlementBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivMe;
  @NonNull
  public final TextView tvMeName;
  @NonNull
  public final ImageView ivChorus;
  @NonNull
  public final TextView tvChorusName;
  @NonNull
  public final TextView ibChorusFollow;
  @NonNull
  public final TextView tvMatchTime;
  @NonNull
  public final TextView tvContinue;

  /**
   * The argument order matches the lookup order in bind. Swapping two arguments of the same type
   * here would still compile but would put the wrong views under the fields.
   */
  private HeartbeatChorusSettlementBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMe, @NonNull TextView tvMeName, @NonNull ImageView ivChorus, @NonNull TextView tvChorusName, @NonNull TextView ibChorusFollow, @NonNull TextView tvMatchTime, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.ivMe = ivMe;
    this.tvMeName = tvMeName;
    this.ivChorus = ivChorus;
    this.tvChorusName = tvChorusName;
    this.ibChorusFollow = ibChorusFollow;
    this.tvMatchTime = tvMatchTime;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusSettlementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusSettlementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, a null parent means the root is inflated without parent layout params. The
    // root is attached only through addView when the flag is set.
    View root = inflater.inflate(R.layout.heartbeat_chorus_settlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusSettlementBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in a row share this block. The first null jumps past the constructor with id
    // set to that view's id.
    missingId: {
      id = R.id.iv_me;
      ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
      if (ivMe == null) {
        break missingId;
      }
      id = R.id.tv_me_name;
      TextView tvMeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeName == null) {
        break missingId;
      }
      id = R.id.iv_chorus;
      ImageView ivChorus = ViewBindings.findChildViewById(rootView, id);
      if (ivChorus == null) {
        break missingId;
      }
      id = R.id.tv_chorus_name;
      TextView tvChorusName = ViewBindings.findChildViewById(rootView, id);
      if (tvChorusName == null) {
        break missingId;
      }
      // ib_chorus_follow is bound as a TextView, so the view under that id must be a TextView or a
      // subclass for the assignment to succeed.
      id = R.id.ib_chorus_follow;
      TextView ibChorusFollow = ViewBindings.findChildViewById(rootView, id);
      if (ibChorusFollow == null) {
        break missingId;
      }
      id = R.id.tv_match_time;
      TextView tvMatchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchTime == null) {
        break missingId;
      }
      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }
      return new HeartbeatChorusSettlementBinding((LinearLayout) rootView, ivMe, tvMeName, ivChorus, tvChorusName, ibChorusFollow, tvMatchTime, tvContinue);
    }
    // If, for example, iv_chorus is absent, the checks for iv_me and tv_me_name have already
    // passed and the message names iv_chorus. The later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
