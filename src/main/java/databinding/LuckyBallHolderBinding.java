/*
 * Inflates the lucky ball holder layout and exposes its frame root and pendant view as typed
 * fields. Both inflate overloads end in bind, which looks for the pendant below the root and
 * throws if it is absent. Only after that check does bind call the private constructor, so every
 * built instance holds a pendant view that was found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.worldbox.view.LuckyBallPendantView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.lucky_ball_holder.
 */
public final class LuckyBallHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LuckyBallPendantView luckyBallView;

  private LuckyBallHolderBinding(@NonNull FrameLayout rootView, @NonNull LuckyBallPendantView luckyBallView) {
    this.rootView = rootView;
    this.luckyBallView = luckyBallView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckyBallHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyBallHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the frame root rather
    // than the parent; the parent only supplies layout params, and the add happens once, on the
    // next line.
    View root = inflater.inflate(R.layout.lucky_ball_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBallHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lucky_ball_view;
      LuckyBallPendantView luckyBallView = ViewBindings.findChildViewById(rootView, id);
      if (luckyBallView == null) {
        break missingId;
      }

      return new LuckyBallHolderBinding((FrameLayout) rootView, luckyBallView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
