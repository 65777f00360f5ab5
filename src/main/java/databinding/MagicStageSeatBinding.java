/*
 * Inflates the magic stage seat layout into a frame root and finds its single seat view, under the
 * id vSeatView, in the private constructor. Both inflate and bind end in that constructor.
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
import com.lorrenia.ktvlib.magicstage.view.MagicStageSeatView;

/**
 * Holds the views of R.layout.magic_stage_seat.
 */
public final class MagicStageSeatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicStageSeatView seatView;

  private MagicStageSeatBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Runs after the root field is set and searches the root at any depth; bind's cast must
    // succeed first, or no lookup happens.
    this.seatView = rootView.findViewById(R.id.vSeatView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicStageSeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.magic_stage_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicStageSeatBinding bind(@NonNull View rootView) {
    return new MagicStageSeatBinding((FrameLayout) rootView);
  }
}
