/*
 * Inflates the heartbeat chorus user layout and fills each field in the constructor with
 * findViewById under the LinearLayout root. inflate lets the inflater attach the layout. Because
 * inflating with attach returns the parent rather than the new view, the new root is read back as
 * the parent's last child.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusUserView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/** Holds the views of R.layout.heartbeat_chorus_user: the heartbeat chorus's two players, their pick state, the count-down and the pick button. */
public final class HeartbeatChorusUserBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final HeartbeatChorusUserView selfUserView;
  @NonNull
  public final HeartbeatChorusUserView partnerUserView;
  /**
   * countDownLay, idleView and pickTipAnchor are held as plain View, so a view of any type with
   * those IDs fits.
   */
  @NonNull
  public final View countDownLay;
  @NonNull
  public final ImageView countDownIcon;
  @NonNull
  public final TextView countDownText;
  @NonNull
  public final View idleView;
  @NonNull
  public final PAGView pagView;
  @NonNull
  public final View pickTipAnchor;
  @NonNull
  public final TextView pickBtn;
  @NonNull
  public final TextView pickStatus;

  private HeartbeatChorusUserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the root and all its descendants, depth first.
    this.selfUserView = rootView.findViewById(R.id.self_user_view);
    this.partnerUserView = rootView.findViewById(R.id.partner_user_view);
    this.countDownLay = rootView.findViewById(R.id.count_down_lay);
    this.countDownIcon = rootView.findViewById(R.id.count_down_icon);
    this.countDownText = rootView.findViewById(R.id.count_down_text);
    this.idleView = rootView.findViewById(R.id.idle_view);
    this.pagView = rootView.findViewById(R.id.pag_view);
    this.pickTipAnchor = rootView.findViewById(R.id.pick_tip_anchor);
    this.pickBtn = rootView.findViewById(R.id.pick_btn);
    this.pickStatus = rootView.findViewById(R.id.pick_status);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.heartbeat_chorus_user, parent, attachToParent);
    // Example: a parent with 2 children holds 3 after inflating, and getChildAt(2) is the new
    // root. With false, root is the inflated view itself. With true and a null parent, the
    // inflater does not attach and getChildCount throws NullPointerException.
    return new HeartbeatChorusUserBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
