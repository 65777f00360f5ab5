/*
 * Wraps the audio effect guide picture layout under a FrameLayout root and exposes two
 * view-and-label pairs, one for metal and one for hall. Inflating goes through bind, which finds
 * the four children by id in field order. It then either builds the binding or throws naming the
 * first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_super_audio_effect_guide_pic. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ViewSuperAudioEffectGuidePicBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View vMetal;

  @NonNull
  public final TextView tvMetal;

  @NonNull
  public final View vHall;

  @NonNull
  public final TextView tvHall;

  private ViewSuperAudioEffectGuidePicBinding(@NonNull FrameLayout rootView, @NonNull View vMetal, @NonNull TextView tvMetal, @NonNull View vHall, @NonNull TextView tvHall) {
    this.rootView = rootView;
    this.vMetal = vMetal;
    this.tvMetal = tvMetal;
    this.vHall = vHall;
    this.tvHall = tvHall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuperAudioEffectGuidePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuperAudioEffectGuidePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, so here parent only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.view_super_audio_effect_guide_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuperAudioEffectGuidePicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so the exception after the block can name the view that
      // ended the search.
      id = R.id.v_metal;
      View vMetal = ViewBindings.findChildViewById(rootView, id);
      if (vMetal == null) {
        break missingId;
      }

      id = R.id.tv_metal;
      TextView tvMetal = ViewBindings.findChildViewById(rootView, id);
      if (tvMetal == null) {
        break missingId;
      }

      id = R.id.v_hall;
      View vHall = ViewBindings.findChildViewById(rootView, id);
      if (vHall == null) {
        break missingId;
      }

      id = R.id.tv_hall;
      TextView tvHall = ViewBindings.findChildViewById(rootView, id);
      if (tvHall == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind is given a view that is not such
      // a layout.
      return new ViewSuperAudioEffectGuidePicBinding((FrameLayout) rootView, vMetal, tvMetal, vHall, tvHall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
