/*
 * Binds the travel_gift_anim_view layout, a ConstraintLayout root with one PAGView, pagAnim.
 * inflate inflates without attaching, adds the root to parent on request and passes it to bind,
 * which is the only place instances are created.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.R;
import org.libpag.PAGView;

/** Holds the views of R.layout.travel_gift_anim_view (the travel gift's animation, TravelGiftAnimView). */
public final class TravelGiftAnimViewBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PAGView pagAnim;

  private TravelGiftAnimViewBinding(@NonNull ConstraintLayout rootView, @NonNull PAGView pagAnim) {
    this.rootView = rootView;
    this.pagAnim = pagAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelGiftAnimViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_gift_anim_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelGiftAnimViewBinding bind(@NonNull View rootView) {
    // The ID is used inline, so when pag_anim is absent the exception below names only the layout,
    // not the ID.
    PAGView pagAnim = ViewBindings.findChildViewById(rootView, R.id.pag_anim);
    if (pagAnim == null) {
      throw new NullPointerException("Missing required view in travel_gift_anim_view");
    }
    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new TravelGiftAnimViewBinding((ConstraintLayout) rootView, pagAnim);
  }
}
