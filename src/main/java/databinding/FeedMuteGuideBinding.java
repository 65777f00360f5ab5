/*
 * Wraps R.layout.rf, exposing the guide text, the close image and the settings text as fields.
 * inflate builds the layout and passes its root to bind, which checks the three ids in order and
 * throws on the first missing one. The root is held as a plain View, so a root of any view class
 * is accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.rf: the mix feed's mute guide: its text, close button and settings button. */
public final class FeedMuteGuideBinding implements ViewBinding {

  /**
   * Typed View rather than a layout class, so the cast in bind cannot fail.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView guideDesc;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView openSettings;

  private FeedMuteGuideBinding(@NonNull View rootView, @NonNull TextView guideDesc, @NonNull ImageView close, @NonNull TextView openSettings) {
    this.rootView = rootView;
    this.guideDesc = guideDesc;
    this.close = close;
    this.openSettings = openSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMuteGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without parent-made LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMuteGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the root. parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.rf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMuteGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the break path reports the view that was
    // missing.
    missingId: {
      id = R.id.guide_desc;
      TextView guideDesc = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.open_settings;
      TextView openSettings = ViewBindings.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      return new FeedMuteGuideBinding((View) rootView, guideDesc, close, openSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
