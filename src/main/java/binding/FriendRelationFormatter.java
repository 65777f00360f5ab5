/*
 * Binds a merge layout whose children go straight into a caller-supplied parent, so that parent
 * serves as the binding's root. inflate attaches the layout's children to the parent, then builds
 * the binding on that parent. The constructor looks up each child through find, which throws as
 * soon as one is missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.shared.widget.ImageWaveProgressView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_score_view (a merge layout: the practice score view, its parent, is its root).
 */
public final class FriendRelationFormatter implements ViewBinding {

  @NonNull private final ViewGroup rootView;
  @NonNull public final View gradeBackground;
  @NonNull public final ImageView ivPracticeGradeLightBg;
  @NonNull public final ImageWaveProgressView recorderlibIwpvC;
  @NonNull public final ImageWaveProgressView recorderlibIwpvB;
  @NonNull public final ImageWaveProgressView recorderlibIwpvA;
  @NonNull public final ImageWaveProgressView recorderlibIwpvAPlus;
  @NonNull public final ImageWaveProgressView recorderlibIwpvAPlusplus;
  @NonNull public final TextView scoreText;

  private FriendRelationFormatter(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    this.gradeBackground = find(rootView, R.id.grade_background);
    this.ivPracticeGradeLightBg = find(rootView, R.id.iv_practice_grade_light_bg);
    this.recorderlibIwpvC = find(rootView, R.id.recorderlib_iwpv_c);
    this.recorderlibIwpvB = find(rootView, R.id.recorderlib_iwpv_b);
    this.recorderlibIwpvA = find(rootView, R.id.recorderlib_iwpv_a);
    this.recorderlibIwpvAPlus = find(rootView, R.id.recorderlib_iwpv_a_plus);
    this.recorderlibIwpvAPlusplus = find(rootView, R.id.recorderlib_iwpv_a_plusplus);
    this.scoreText = find(rootView, R.id.score_text);
  }

  /**
   * Shared lookup that turns a missing view into a NullPointerException naming the resource; for
   * example, a missing score_text reports its full resource name. The view type is inferred from
   * the field being assigned.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because a merge layout has no root of its own. The two-argument inflate
   * attaches the children to parent, and its return value is ignored in favour of wrapping parent
   * directly.
   */
  @NonNull
  public static FriendRelationFormatter inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.practice_score_view, parent);
    return new FriendRelationFormatter(parent);
  }
}
