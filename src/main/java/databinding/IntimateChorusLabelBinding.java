/*
 * Holds the two round avatars and the icon of the chorus label layout, under a LinearLayout root.
 * Three inflate overloads funnel into the three-argument one, which inflates the tree and calls
 * bind. bind checks civ_avatar1, then civ_avatar2, then iv_intimate, and throws on the first one
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.CircleImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.intimate_chorus_label. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class IntimateChorusLabelBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civAvatar1;

  @NonNull
  public final CircleImageView civAvatar2;

  @NonNull
  public final ImageView ivIntimate;

  private IntimateChorusLabelBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView civAvatar1, @NonNull CircleImageView civAvatar2, @NonNull ImageView ivIntimate) {
    this.rootView = rootView;
    this.civAvatar1 = civAvatar1;
    this.civAvatar2 = civAvatar2;
    this.ivIntimate = ivIntimate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimateChorusLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntimateChorusLabelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static IntimateChorusLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so inflate returns the label's root; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.intimate_chorus_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimateChorusLabelBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it is the first id not found among the
    // three.
    int id;
    missingId: {
      id = R.id.civ_avatar1;
      CircleImageView civAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar1 == null) {
        break missingId;
      }

      id = R.id.civ_avatar2;
      CircleImageView civAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_intimate;
      ImageView ivIntimate = ViewBindings.findChildViewById(rootView, id);
      if (ivIntimate == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new IntimateChorusLabelBinding((LinearLayout) rootView, civAvatar1, civAvatar2, ivIntimate);
    }
    // The exception text names the missing view by its resource entry, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
