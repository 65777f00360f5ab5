/*
 * Binds a layout with a FrameLayout root to a RecyclerView (rvGuide) and an ImageView (ivToggle).
 * Both inflate overloads inflate the layout and hand the root to bind. bind requires each child
 * and fails with a NullPointerException naming the first absent id; it can also be called on a
 * root inflated elsewhere.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.multi_voice_guide.
 */
public final class MultiVoiceGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvGuide;

  @NonNull
  public final ImageView ivToggle;

  private MultiVoiceGuideBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvGuide, @NonNull ImageView ivToggle) {
    this.rootView = rootView;
    this.rvGuide = rvGuide;
    this.ivToggle = ivToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiVoiceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiVoiceGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_voice_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiVoiceGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left by break as soon as a lookup returns null, which skips the
    // constructor. rv_guide is checked before iv_toggle, so if both are absent the message names
    // rv_guide.
    missingId: {
      id = R.id.rv_guide;
      RecyclerView rvGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvGuide == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      return new MultiVoiceGuideBinding((FrameLayout) rootView, rvGuide, ivToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
