/*
 * Wraps only the publish_community_title layout's LinearLayout root. No child views are looked up,
 * so bind succeeds for any non-null LinearLayout.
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

/**
 * Holds the views of R.layout.publish_community_title. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PublishCommunityTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private PublishCommunityTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishCommunityTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static PublishCommunityTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_community_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishCommunityTitleBinding bind(@NonNull View rootView) {
    // The explicit check gives a null argument an exception whose message is the parameter name,
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any view that is not a LinearLayout throws ClassCastException here.
    return new PublishCommunityTitleBinding((LinearLayout) rootView);
  }
}
