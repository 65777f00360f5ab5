/*
 * Binds the chorus_group_audio_template layout, a LinearLayout with a ShapeableImageView icon and
 * a name TextView. Both inflate overloads end in bind. bind resolves the icon, then the name, and
 * throws a NullPointerException naming whichever is missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chorus_group_audio_template. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChorusGroupAudioTemplateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the Material ShapeableImageView, so the iv_icon view must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ChorusGroupAudioTemplateBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChorusGroupAudioTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and the layout_ attributes on the root are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChorusGroupAudioTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chorus_group_audio_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChorusGroupAudioTemplateBinding bind(@NonNull View rootView) {
    // If iv_icon is absent, id stays at iv_icon, tv_name is never searched, and the exception
    // reports iv_icon.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ChorusGroupAudioTemplateBinding((LinearLayout) rootView, ivIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
