/*
 * Binds the two mode TextViews, tvModeMicro and tvModeVideo, of view_ktv_video_mode_switch once
 * its views are inflated into a caller's container. inflate attaches the layout to parent and
 * binds parent, so getRoot returns that container. Its R class comes from the same package as the
 * tail-light card binding's.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.view_ktv_video_mode_switch, a merge layout inflated into its parent.
 */
public final class ViewKtvVideoModeSwitchBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvModeMicro;

  @NonNull
  public final TextView tvModeVideo;

  private ViewKtvVideoModeSwitchBinding(@NonNull View rootView, @NonNull TextView tvModeMicro,
      @NonNull TextView tvModeVideo) {
    this.rootView = rootView;
    this.tvModeMicro = tvModeMicro;
    this.tvModeVideo = tvModeVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKtvVideoModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Because this call attaches, the layout's views become children of parent, and parent is what
    // bind searches.
    inflater.inflate(R.layout.view_ktv_video_mode_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewKtvVideoModeSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_mode_micro;
      TextView tvModeMicro = ViewBindings.findChildViewById(rootView, id);
      if (tvModeMicro == null) {
        break missingId;
      }

      id = R.id.tv_mode_video;
      TextView tvModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvModeVideo == null) {
        break missingId;
      }

      return new ViewKtvVideoModeSwitchBinding(rootView, tvModeMicro, tvModeVideo);
    }
    // tv_mode_micro is tried first, so it is the one reported when neither text is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
