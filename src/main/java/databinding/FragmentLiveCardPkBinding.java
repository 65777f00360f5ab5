/*
 * Inflates the card PK layout and exposes two frame containers below its root. bind checks each id
 * in turn and throws as soon as one is missing, so the second id is looked up only after the first
 * is found. A returned object therefore always has both containers.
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
import com.lorrenia.livelib.R;

/**
 * Holds the views of R.layout.fragment_live_card_pk.
 */
public final class FragmentLiveCardPkBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout pkContainer;

  @NonNull
  public final FrameLayout resultAnimContainer;

  private FragmentLiveCardPkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout pkContainer,
      @NonNull FrameLayout resultAnimContainer) {
    this.rootView = rootView;
    this.pkContainer = pkContainer;
    this.resultAnimContainer = resultAnimContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCardPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. parent only shapes its layout
    // params until addView attaches it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_live_card_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCardPkBinding bind(@NonNull View rootView) {
    // id is reused for both lookups, so each throw names the id that just failed through its full
    // resource name, as in package:id/pk_container.
    int id;
    id = R.id.pk_container;
    FrameLayout pkContainer = ViewBindings.findChildViewById(rootView, id);
    if (pkContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.result_anim_container;
    FrameLayout resultAnimContainer = ViewBindings.findChildViewById(rootView, id);
    if (resultAnimContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast assumes the root is a FrameLayout and throws ClassCastException otherwise.
    return new FragmentLiveCardPkBinding((FrameLayout) rootView, pkContainer, resultAnimContainer);
  }
}
