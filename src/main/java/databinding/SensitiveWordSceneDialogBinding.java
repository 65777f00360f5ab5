/*
 * Wraps an inflated sensitive_word_scene_dialog layout whose root LinearLayout is itself the
 * container callers fill, so no child is looked up by ID and no lookup can fail. Instances come
 * only from inflate, since the constructor is private and no bind method exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.sensitive_word_scene_dialog (the column the scenes' toggles go in). */
public final class SensitiveWordSceneDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout sceneContainer;

  private SensitiveWordSceneDialogBinding(@NonNull LinearLayout root) {
    rootView = root;
    // Same object as rootView, so views added to sceneContainer are added straight to the root.
    sceneContainer = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensitiveWordSceneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.sensitive_word_scene_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SensitiveWordSceneDialogBinding(root);
  }
}
