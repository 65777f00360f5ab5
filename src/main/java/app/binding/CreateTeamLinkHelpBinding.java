/*
 * Wraps an inflated help screen so callers reach its close button, OK text, zoomable image and
 * loading spinner through typed fields. inflate builds the view tree and passes its root to bind,
 * which finds each required child by id and throws as soon as one is absent. The loading area is
 * bound as a nested Loading object, and its spinner is looked up inside that area, not in the
 * whole tree. Every field is final and set once, so a binding stays tied to the tree it was made
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.create_team_link_help (its loading view in R.layout.create_team_link_help_loading).
 */
public final class CreateTeamLinkHelpBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final SubsamplingScaleImageView imageView;

  /**
   * Nested binding for the loading area; callers reach the spinner as loadingLayout.loadingView.
   */
  @NonNull
  public final Loading loadingLayout;

  private CreateTeamLinkHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnOk,
      @NonNull SubsamplingScaleImageView imageView, @NonNull Loading loadingLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.imageView = imageView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTeamLinkHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false still lets parent supply layout params for the root, and the returned view
    // stays the root rather than the parent; when attachToParent is true, parent must be non-null
    // for addView to work.
    View root = inflater.inflate(R.layout.create_team_link_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTeamLinkHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first view that was not found.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.image_view;
      SubsamplingScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      id = R.id.loading_view;
      // Searched under loadingLayout, not rootView, so the spinner must sit inside the loading
      // area.
      ProgressBar loadingView = ViewBindings.findChildViewById(loadingLayout, id);
      if (loadingView == null) {
        break missingId;
      }

      // The casts require a LinearLayout root and a FrameLayout loading area; any other type
      // throws ClassCastException here.
      return new CreateTeamLinkHelpBinding((LinearLayout) rootView, btnClose, btnOk, imageView,
          new Loading((FrameLayout) loadingLayout, loadingView));
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Holds the views of R.layout.create_team_link_help_loading. */
  public static final class Loading implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar loadingView;

    Loading(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView) {
      this.rootView = rootView;
      this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }
  }
}
