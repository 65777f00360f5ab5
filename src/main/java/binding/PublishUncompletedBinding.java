/*
 * Binds the uncompleted-publish layout: a cover image, a duration text and two text buttons,
 * continue and cancel, under a LinearLayout root. inflate builds the tree and passes it to bind.
 * bind looks up the four ids in a fixed order and either builds the binding or throws, naming the
 * first absent id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_uncompleted. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PublishUncompletedBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvDuration;

  /**
   * btnContinue and btnCancel are plain TextView fields; this class attaches no click handling, so
   * the caller must add any.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnCancel;

  private PublishUncompletedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvDuration, @NonNull TextView btnContinue, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvDuration = tvDuration;
    this.btnContinue = btnContinue;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishUncompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.publish_uncompleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishUncompletedBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failing lookup's value. With iv_cover and tv_duration found but
    // btn_continue missing, the exception reports btn_continue and btn_cancel is never searched.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new PublishUncompletedBinding((LinearLayout) rootView, ivCover, tvDuration, btnContinue, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
