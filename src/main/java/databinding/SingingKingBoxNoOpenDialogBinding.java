/*
 * Wraps the singing_king_box_no_open_dialog layout: a FrameLayout root with dialog content, a
 * close button, a button, an animation container and a PAGView. There is no bind method here. The
 * constructor looks each view up itself with findViewById, and inflate is the only way to build an
 * instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.singing_king_box_no_open_dialog.
 */
public final class SingingKingBoxNoOpenDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View elDialogContent;

  @NonNull
  public final View closeButton;

  @NonNull
  public final View btn;

  @NonNull
  public final View animationViewContainer;

  @NonNull
  public final PAGView animationView;

  private SingingKingBoxNoOpenDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById matches the root itself as well as its descendants.
    this.elDialogContent = rootView.findViewById(R.id.el_dialog_content);
    this.closeButton = rootView.findViewById(R.id.close_button);
    this.btn = rootView.findViewById(R.id.btn);
    this.animationViewContainer = rootView.findViewById(R.id.animation_view_container);
    // The generic findViewById result is cast to PAGView on assignment, so a view of another class
    // with this ID throws ClassCastException.
    this.animationView = rootView.findViewById(R.id.animation_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingingKingBoxNoOpenDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The cast below requires the layout's
    // root to be a FrameLayout.
    View root = inflater.inflate(R.layout.singing_king_box_no_open_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SingingKingBoxNoOpenDialogBinding((FrameLayout) root);
  }
}
