/*
 * Builds the rank page binding from a freshly inflated or an existing view tree, and inflate
 * always ends in bind. bind reads the four child views through View.findViewById and stores them
 * without checks, so the layout must contain each of the four ids for its field to refer to a
 * view. The fields are final, so the binding reflects the tree as it was when bound.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.quasato.onlinelib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/** Holds the views of R.layout.fragment_live_rank: the online users' rank page's count-down, header and list. */
public final class FragmentLiveRankBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout countdownContainer;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentLiveRankBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout countdownContainer,
      @NonNull FrameLayout headerContainer, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.countdownContainer = countdownContainer;
    this.headerContainer = headerContainer;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; the parent, when given, sets that root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_live_rank, parent, false);
    // Because addView is called on parent, attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRankBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for this cast, and the four lookups run in argument order
    // after it.
    return new FragmentLiveRankBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.countdown_container), rootView.findViewById(R.id.header_container),
        rootView.findViewById(R.id.content_container), rootView.findViewById(R.id.recycler_view));
  }
}
