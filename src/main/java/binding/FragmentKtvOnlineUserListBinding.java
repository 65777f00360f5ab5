/*
 * Wraps the root LinearLayout of the online user list fragment's layout and keeps no child
 * references. inflate produces the view and bind only casts it, so bind never looks anything up;
 * it can fail only with a ClassCastException when the view is not a LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.fragment_ktv_online_user_list.
 */
public final class FragmentKtvOnlineUserListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private FragmentKtvOnlineUserListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKtvOnlineUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from one and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKtvOnlineUserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ktv_online_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKtvOnlineUserListBinding bind(@NonNull View rootView) {
    return new FragmentKtvOnlineUserListBinding((LinearLayout) rootView);
  }
}
