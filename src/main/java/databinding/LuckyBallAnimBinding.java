/*
 * Binds R.layout.lucky_ball_anim: a FrameLayout root holding burst and flash images, a PAG
 * animation view and a result column with title, avatar and winner text. bind resolves these eight
 * children in a fixed order and throws on the first absent one, so a returned binding has all of
 * them. Both inflate overloads build the tree and call bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.lucky_ball_anim.
 */
public final class LuckyBallAnimBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView burstView;

  @NonNull
  public final ImageView flashView;

  @NonNull
  public final ImageView ivFlashLight;

  /**
   * If the view with ID pag_view is not a PAGView, the assignment in bind throws
   * ClassCastException rather than yielding null.
   */
  @NonNull
  public final PAGView pagView;

  @NonNull
  public final LinearLayout resultView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvWinnerDesc;

  private LuckyBallAnimBinding(@NonNull FrameLayout rootView, @NonNull ImageView burstView, @NonNull ImageView flashView, @NonNull ImageView ivFlashLight, @NonNull PAGView pagView, @NonNull LinearLayout resultView, @NonNull TextView tvTitle, @NonNull ImageView ivAvatar, @NonNull TextView tvWinnerDesc) {
    this.rootView = rootView;
    this.burstView = burstView;
    this.flashView = flashView;
    this.ivFlashLight = ivFlashLight;
    this.pagView = pagView;
    this.resultView = resultView;
    this.tvTitle = tvTitle;
    this.ivAvatar = ivAvatar;
    this.tvWinnerDesc = tvWinnerDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckyBallAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyBallAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and then added with addView when asked, so a parent is
    // required only when attachToParent is true.
    View root = inflater.inflate(R.layout.lucky_ball_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBallAnimBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in declaration order; a break at any step leaves id on that step, for example
    // result_view when the four views before it were found.
    missingId: {
      id = R.id.burst_view;
      ImageView burstView = ViewBindings.findChildViewById(rootView, id);
      if (burstView == null) {
        break missingId;
      }

      id = R.id.flash_view;
      ImageView flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.iv_flash_light;
      ImageView ivFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashLight == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // resultView and the three views after it are each found from the root, so bind does not
      // check that they sit inside the result column.
      id = R.id.result_view;
      LinearLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_winner_desc;
      TextView tvWinnerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWinnerDesc == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new LuckyBallAnimBinding((FrameLayout) rootView, burstView, flashView, ivFlashLight, pagView, resultView, tvTitle, ivAvatar, tvWinnerDesc);
    }
    // The ID left in id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
