/*
 * Binds the views of a merge layout: it has no inflate methods and keeps rootView as a plain View
 * with no cast, so bind only looks up its one required child and throws a NullPointerException
 * naming the id when that child is absent.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.recorder.recorderlib.R;

/**
 * Holds the views of common_multi_score (a merge layout, laid out as R.layout.L1): bound to the
 * view that it was inflated into.
 */
public final class CommonMultiScoreBinding implements ViewBinding {
  /**
   * Kept as View rather than a layout class because the caller's view is bound as is, without a
   * cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvScore;

  private CommonMultiScoreBinding(@NonNull View rootView, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMultiScoreBinding bind(@NonNull View rootView) {
    // With one lookup the check is a single if rather than a labeled block.
    int id = R.id.tv_score;
    TextView tvScore = ViewBindings.findChildViewById(rootView, id);
    if (tvScore == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CommonMultiScoreBinding(rootView, tvScore);
  }
}
