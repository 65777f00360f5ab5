/*
 * Binds the record_five_star_score layout. Unlike the sibling bindings, it looks up every view
 * inside its constructor with findViewById and does no presence check. So bind never throws for a
 * missing ID; an absent view just leaves its field null. The root is kept as a plain View, so any
 * root type works and no cast can fail.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.lorrenia.recorder.recorderlib.view.FiveStarScoreGuideView;
import com.lorrenia.recorder.recorderlib.view.FiveStarScoreView;
import com.melodi.android.melodi.R;

import org.libpag.PAGView;

/** Holds the views of R.layout.record_five_star_score (the recording's five star score dialog). */
public final class RecordFiveStarScoreBinding implements ViewBinding {
  /**
   * parent is the inflated layout root itself, returned by getRoot; it is not the ViewGroup passed
   * to inflate.
   */
  @NonNull public final View parent;
  @NonNull public final View main;
  @NonNull public final AutoScrollTextView tvSongName;
  @NonNull public final ImageView imgQuestion;
  @NonNull public final PAGView pagScore;
  @NonNull public final TextView tvScore;
  @NonNull public final TextView tvPerfectCount;
  @NonNull public final View viewFiveStarScoreBg;
  @NonNull public final FiveStarScoreView viewFiveStarScore;
  @NonNull public final FiveStarScoreGuideView viewGuide;
  @NonNull public final PAGView pagFlowers;
  @NonNull public final TextView tvGradeDesc;
  @NonNull public final CheckBox cbHideScore;
  @NonNull public final TextView btnBottom;

  private RecordFiveStarScoreBinding(@NonNull View root) {
    parent = root;
    // findViewById checks the root and all of its descendants, and returns null when nothing
    // carries the ID.
    main = root.findViewById(R.id.main);
    tvSongName = root.findViewById(R.id.tv_song_name);
    imgQuestion = root.findViewById(R.id.img_question);
    pagScore = root.findViewById(R.id.pag_score);
    tvScore = root.findViewById(R.id.tv_score);
    tvPerfectCount = root.findViewById(R.id.tv_perfect_count);
    viewFiveStarScoreBg = root.findViewById(R.id.view_five_star_score_bg);
    viewFiveStarScore = root.findViewById(R.id.view_five_star_score);
    viewGuide = root.findViewById(R.id.view_guide);
    pagFlowers = root.findViewById(R.id.pag_flowers);
    tvGradeDesc = root.findViewById(R.id.tv_grade_desc);
    cbHideScore = root.findViewById(R.id.cb_hide_score);
    btnBottom = root.findViewById(R.id.btn_bottom);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root view stored as parent, the same object bind received.
    return parent;
  }

  @NonNull
  public static RecordFiveStarScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; addView attaches the root next, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.record_five_star_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordFiveStarScoreBinding bind(@NonNull View rootView) {
    // bind is a thin wrapper, since all lookups happen in the constructor. Called on a view from
    // another layout, it returns a binding with null fields instead of failing.
    return new RecordFiveStarScoreBinding(rootView);
  }
}
