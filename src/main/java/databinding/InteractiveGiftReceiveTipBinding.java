/*
 * Gives typed access to the views of the gift-receive tip layout. Both inflate overloads build the
 * view tree and pass it to bind, which looks up the four required children by id and stores them,
 * with the root, in final fields. getRoot hands back that root as a FrameLayout, so the layout's
 * top element must be one. Because bind is the only place that checks the tree, removing or
 * renaming one of these ids in the layout fails here at runtime, not at a later use.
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

/**
 * Holds the views of R.layout.interactive_gift_receive_tip.
 */
public final class InteractiveGiftReceiveTipBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvAction;

  private InteractiveGiftReceiveTipBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutTip, @NonNull ImageView ivAvatar, @NonNull TextView tvTips, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.layoutTip = layoutTip;
    this.ivAvatar = ivAvatar;
    this.tvTips = tvTips;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractiveGiftReceiveTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractiveGiftReceiveTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from the
    // parent's type; attaching is done by hand below so the call returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.interactive_gift_receive_tip, parent, false);
    // parent is dereferenced on this branch, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractiveGiftReceiveTipBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it names the first view not found: if
    // iv_avatar is absent, layout_tip passes, id stays R.id.iv_avatar and the message names that
    // entry.
    int id;
    missingId: {
      id = R.id.layout_tip;
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new InteractiveGiftReceiveTipBinding((FrameLayout) rootView, layoutTip, ivAvatar, tvTips, tvAction);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
