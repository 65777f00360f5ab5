/*
 * Binds R.layout.room_mode_bg, a FrameLayout with two ImageViews and a TextView, into one holder.
 * The one-argument inflate forwards with no parent. The three-argument form inflates, optionally
 * attaches, and hands the root to bind. bind resolves iv_bg, tv_name and iv_selected in that order
 * and returns a binding only when all three are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_mode_bg.
 */
public final class RoomModeBgBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelected;

  private RoomModeBgBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg, @NonNull TextView tvName, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvName = tvName;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomModeBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false gives a detached root without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomModeBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only. addView attaches the view on request and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.room_mode_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomModeBgBinding bind(@NonNull View rootView) {
    int id;
    // If iv_bg is missing, the block is left at once with id equal to R.id.iv_bg, and the other
    // two ids are never searched.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // Any root type other than FrameLayout makes this cast fail.
      return new RoomModeBgBinding((FrameLayout) rootView, ivBg, tvName, ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
