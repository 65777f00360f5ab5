/*
 * Binds a bottom bar layout holding a text view and a close image to typed fields, either by
 * inflating the layout or by wrapping a view that is already inflated. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order and fails on the first one it cannot
 * find.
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

/**
 * Holds the views of R.layout.song_edit_publish_pre_bottom_pro. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class SongEditPublishPreBottomProBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final ImageView ivClose;

  private SongEditPublishPreBottomProBinding(@NonNull View rootView, @NonNull TextView tvPro, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.tvPro = tvPro;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SongEditPublishPreBottomProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongEditPublishPreBottomProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_edit_publish_pre_bottom_pro, parent, false);
    // Attaching is done here, after inflating with attach set to false, so the returned root is
    // always the layout's own view and not the parent; a true flag with a null parent fails in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongEditPublishPreBottomProBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.tv_pro;
      TextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new SongEditPublishPreBottomProBinding((View) rootView, tvPro, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
