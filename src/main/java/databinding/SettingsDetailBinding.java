/*
 * Binds an inflated settings_detail layout to its close icon, title and description texts, a
 * RecyclerView and a loading view. The one-argument inflate calls the three-argument one, which
 * inflates and hands the root to bind; bind checks the five IDs in order and stops at the first
 * that is absent, throwing an exception that names it, so a built holder has all fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.settings_detail. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class SettingsDetailBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View stLoadingView;

  private SettingsDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull RecyclerView recyclerView, @NonNull View stLoadingView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.recyclerView = recyclerView;
    this.stLoadingView = stLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes yield no LayoutParams at inflation; a later
    // addView by the caller supplies default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup and read only after a break, so it always holds the ID whose
      // view was missing.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Typed as plain View, so any view class carrying this ID satisfies the check.
      id = R.id.st_loading_view;
      View stLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (stLoadingView == null) {
        break missingId;
      }

      return new SettingsDetailBinding((FrameLayout) rootView, ivClose, tvTitle, tvDesc, recyclerView, stLoadingView);
    }
    // getResourceName gives the package:type/entry form; if, say, only recycler_view is absent,
    // the message ends with id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
