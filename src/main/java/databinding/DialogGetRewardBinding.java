/*
 * Holds an image and a reward text from an inflated reward layout. inflate and bind form one path:
 * inflate creates the tree and optionally adds it to a parent, then bind resolves iv and tv_reward
 * and calls the private constructor. A missing child stops construction with an exception that
 * names it.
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

/**
 * Holds the views of R.layout.dialog_get_reward. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogGetRewardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvReward;

  private DialogGetRewardBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv, @NonNull TextView tvReward) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvReward = tvReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is handled by the check below so the
    // layout root is what gets bound.
    View root = inflater.inflate(R.layout.dialog_get_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetRewardBinding bind(@NonNull View rootView) {
    int id;
    // If iv is absent, the break fires with id equal to R.id.iv and tv_reward is never searched;
    // if only tv_reward is absent, id equals R.id.tv_reward.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      // Requires a LinearLayout root for the cast.
      return new DialogGetRewardBinding((LinearLayout) rootView, iv, tvReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
