/*
 * Binds the loading dialog's progress text and room mode text. inflate builds the tree and hands
 * the root to bind, which looks both views up. bind returns a binding only when both exist and
 * otherwise throws a NullPointerException naming the absent id.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_unity_loading.
 */
public final class DialogUnityLoadingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvChangeRoomMode;

  private DialogUnityLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProgress, @NonNull TextView tvChangeRoomMode) {
    this.rootView = rootView;
    this.tvProgress = tvProgress;
    this.tvChangeRoomMode = tvChangeRoomMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call. addView attaches afterward when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_unity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnityLoadingBinding bind(@NonNull View rootView) {
    int id;
    // tv_progress is checked first, so a layout lacking both views reports tv_progress.
    missingId: {
      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_change_room_mode;
      TextView tvChangeRoomMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeRoomMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogUnityLoadingBinding((LinearLayout) rootView, tvProgress, tvChangeRoomMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
