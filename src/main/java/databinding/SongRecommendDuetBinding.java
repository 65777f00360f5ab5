/*
 * Binds a duet recommendation panel: a create button and its container, a loading spinner and a
 * ViewPager2, all held in a FrameLayout root. Inflation always goes through bind, which fetches
 * the four children by id in declared order and either returns a holder with every field set or
 * throws on the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_recommend_duet.
 */
public final class SongRecommendDuetBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView duetCreateButton;

  @NonNull
  public final FrameLayout duetCreateContainer;

  @NonNull
  public final ProgressBar duetLoading;

  @NonNull
  public final ViewPager2 duetViewpager2;

  private SongRecommendDuetBinding(@NonNull FrameLayout rootView, @NonNull TextView duetCreateButton, @NonNull FrameLayout duetCreateContainer, @NonNull ProgressBar duetLoading, @NonNull ViewPager2 duetViewpager2) {
    this.rootView = rootView;
    this.duetCreateButton = duetCreateButton;
    this.duetCreateContainer = duetCreateContainer;
    this.duetLoading = duetLoading;
    this.duetViewpager2 = duetViewpager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongRecommendDuetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongRecommendDuetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_recommend_duet, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added to it here instead
    // of by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongRecommendDuetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block id names exactly
    // the view that failed.
    missingId: {
      id = R.id.duet_create_button;
      TextView duetCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (duetCreateButton == null) {
        break missingId;
      }

      id = R.id.duet_create_container;
      FrameLayout duetCreateContainer = ViewBindings.findChildViewById(rootView, id);
      if (duetCreateContainer == null) {
        break missingId;
      }

      id = R.id.duet_loading;
      ProgressBar duetLoading = ViewBindings.findChildViewById(rootView, id);
      if (duetLoading == null) {
        break missingId;
      }

      id = R.id.duet_viewpager2;
      ViewPager2 duetViewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (duetViewpager2 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view, so none of the @NonNull fields is
      // null; the root is cast to FrameLayout.
      return new SongRecommendDuetBinding((FrameLayout) rootView, duetCreateButton, duetCreateContainer, duetLoading, duetViewpager2);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so a
    // missing duet_loading is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
