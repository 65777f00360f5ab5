/*
 * Wraps an already inflated chorus template view and resolves its icon, picture and point children
 * into final fields. The class offers no inflate, so the caller must build the view tree first and
 * pass its root to bind.
 */
package e30;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chorus_group_audio_template that the publish page's chorus template entry
 * (ChorusGroupAudioTemplateView, which inflates the layout into itself) uses: the icon, the template's picture and its new point.
 */
public final class ChorusGroupAudioTemplateBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final View viewPoint;

  private ChorusGroupAudioTemplateBinding(@NonNull View rootView, @NonNull ImageView ivIcon, @NonNull ImageView ivTemplate, @NonNull View viewPoint) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTemplate = ivTemplate;
    this.viewPoint = viewPoint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up iv_icon, iv_template and view_point in that order beneath rootView. The first id that
   * is not found stops the search and is reported by name in a NullPointerException; otherwise all
   * three views go to the private constructor with the root kept uncast.
   */
  @NonNull
  public static ChorusGroupAudioTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      // findChildViewById is generic, so a view that has this id but is not an ImageView fails
      // with a ClassCastException at this assignment rather than coming back as null.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.view_point;
      View viewPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewPoint == null) {
        break missingId;
      }

      return new ChorusGroupAudioTemplateBinding(rootView, ivIcon, ivTemplate, viewPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
