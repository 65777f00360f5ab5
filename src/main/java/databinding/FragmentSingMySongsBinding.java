/*
 * Binds the my songs layout to six single-letter fields under a LinearLayout root. Both inflate
 * overloads end in bind. bind looks up each id with findViewById and passes the results straight
 * to the constructor without checking them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.feature.sing.view.InterceptFrameLayout;
import com.melodi.android.melodi.R;

/** The view binding of the my songs screen (feature.sing.SingMySongsFragment), against fragment_sing_my_songs. */
public final class FragmentSingMySongsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /** The delete button shown in batch delete mode. */
  @NonNull
  public final TextView b;

  /** The batch delete entry. */
  @NonNull
  public final TextView c;

  /** The frame around the tabs. */
  @NonNull
  public final InterceptFrameLayout d;

  /** The frame around the header (tabs and entry). */
  @NonNull
  public final InterceptFrameLayout e;

  @NonNull
  public final ViewPager f;

  @NonNull
  public final SlidingTabLayout g;

  /**
   * Only assigns the fields. The parameter order b to g must match the argument order in bind,
   * since b and c share a type, as do d and e, so a swap would still compile.
   */
  private FragmentSingMySongsBinding(@NonNull LinearLayout rootView, @NonNull TextView b,
      @NonNull TextView c, @NonNull InterceptFrameLayout d, @NonNull InterceptFrameLayout e,
      @NonNull ViewPager f, @NonNull SlidingTabLayout g) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingMySongsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingMySongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so that attaching, when asked for, happens once through addView.
    View root = inflater.inflate(R.layout.fragment_sing_my_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingMySongsBinding bind(@NonNull View rootView) {
    // No null check is made, so an id absent from the tree leaves its field null. A view of the
    // wrong type throws ClassCastException at its cast, and the root must be a LinearLayout.
    return new FragmentSingMySongsBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.b), (TextView) rootView.findViewById(R.id.c),
        (InterceptFrameLayout) rootView.findViewById(R.id.d),
        (InterceptFrameLayout) rootView.findViewById(R.id.e),
        (ViewPager) rootView.findViewById(R.id.f), (SlidingTabLayout) rootView.findViewById(R.id.g));
  }
}
