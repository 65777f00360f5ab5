/*
 * Gives typed access to the five views of the intimate_chorus layout under a ConstraintLayout
 * root. Only the three-argument inflate exists here, so every caller must state the parent and
 * whether to attach. bind does the checking: it resolves the ids in a fixed order and stops at the
 * first one absent, throwing with its resource name. The field names differ from the ids they come
 * from, such as ivBg from intimate_chorus_bg and tvBtn from intimate_chorus_btn, so look up the id
 * in bind before editing the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.intimate_chorus: a close-friend duet card (IntimateChorusView). */
public final class IntimateChorusBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView ivBg;
  @NonNull
  public final ImageView ivIntimate;
  @NonNull
  public final StableAvatarView avatarView1;
  @NonNull
  public final StableAvatarView avatarView2;
  @NonNull
  public final TextView tvBtn;

  private IntimateChorusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivIntimate, @NonNull StableAvatarView avatarView1,
      @NonNull StableAvatarView avatarView2, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivIntimate = ivIntimate;
    this.avatarView1 = avatarView1;
    this.avatarView2 = avatarView2;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimateChorusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, then added by hand, so the return
    // value is always this layout's root.
    View root = inflater.inflate(R.layout.intimate_chorus, parent, false);
    // When this is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimateChorusBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the lookup, so a break leaves id on the view that failed; views
    // after it are not searched.
    missingId: {
      id = R.id.intimate_chorus_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }
      id = R.id.intimate_chorus_icon;
      ImageView ivIntimate = ViewBindings.findChildViewById(rootView, id);
      if (ivIntimate == null) {
        break missingId;
      }
      // avatarView1 and avatarView2 come from separate ids, and a missing avatar1 stops the search
      // before avatar2 is tried.
      id = R.id.intimate_chorus_avatar1;
      StableAvatarView avatarView1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarView1 == null) {
        break missingId;
      }
      id = R.id.intimate_chorus_avatar2;
      StableAvatarView avatarView2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarView2 == null) {
        break missingId;
      }
      id = R.id.intimate_chorus_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the layout's root; otherwise ClassCastException is
      // thrown.
      return new IntimateChorusBinding((ConstraintLayout) rootView, ivBg, ivIntimate, avatarView1,
          avatarView2, tvBtn);
    }
    // Resolves the failed id back to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
