/*
 * Binds a LinearLayout layout with a continue button and an end button. The only entry point is
 * the three-argument inflate, which creates the tree and passes it to the private constructor;
 * there is no bind method.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_end_dialog.
 */
public final class GrabMicEndDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button endButton;

  /**
   * Buttons are looked up with findViewById on the root, which searches the root and all its
   * descendants. No missing-view check is made, unlike the bind-based classes.
   */
  private GrabMicEndDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.continueButton = rootView.findViewById(R.id.continue_button);
    this.endButton = rootView.findViewById(R.id.end_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicEndDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.grab_mic_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GrabMicEndDialogBinding((LinearLayout) root);
  }
}
