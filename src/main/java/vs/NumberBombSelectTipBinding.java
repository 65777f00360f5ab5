/*
 * Gives typed access to the number_bomb_select_tip layout: a round head icon, a tips text, a
 * countdown text and a RingProgressBar. The inflate overloads create the layout and feed its root
 * to bind, which can also wrap an already inflated root. bind requires all four children and
 * reports the first one missing, so callers get either a complete binding or an exception.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.shared.view.RingProgressBar;

/**
 * Holds the views of R.layout.number_bomb_select_tip.
 */
public final class NumberBombSelectTipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivHeadIcon;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvCountDown;

  /**
   * A RingProgressBar and not a text view; it sits alongside tvCountDown rather than replacing it.
   */
  @NonNull
  public final RingProgressBar pbCountDown;

  private NumberBombSelectTipBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivHeadIcon, @NonNull TextView tvTips, @NonNull TextView tvCountDown, @NonNull RingProgressBar pbCountDown) {
    this.rootView = rootView;
    this.ivHeadIcon = ivHeadIcon;
    this.tvTips = tvTips;
    this.tvCountDown = tvCountDown;
    this.pbCountDown = pbCountDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombSelectTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombSelectTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps inflate's result equal to the new root for bind; attachment happens
    // just below when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.number_bomb_select_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombSelectTipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, icon, tips, countdown text and then progress ring; id holds the
    // id in progress, so a break reports the first one not found.
    missingId: {
      id = R.id.iv_head_icon;
      CircleImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.pb_count_down;
      RingProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new NumberBombSelectTipBinding((LinearLayout) rootView, ivHeadIcon, tvTips, tvCountDown, pbCountDown);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
