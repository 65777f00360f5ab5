/*
 * Gives typed access to the activity_tone_range_setting layout's back text, title text and
 * FrameLayout container. inflate builds the tree and calls bind, which finds the three views in
 * order under the LinearLayout root and throws on the first one that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_tone_range_setting (the tone setting page: back, the song's title and the fragment's frame).
 */
public final class ActivityToneRangeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout container;

  private ActivityToneRangeSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack, @NonNull TextView tvTitle, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToneRangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToneRangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root that bind needs; a true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_tone_range_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToneRangeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches each child of rootView and its descendants, never rootView
      // itself, and returns null when rootView is not a ViewGroup, which makes every lookup here
      // fail.
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after all three lookups succeed, so a root of another type
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityToneRangeSettingBinding((LinearLayout) rootView, btnBack, tvTitle, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
