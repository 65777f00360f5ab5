/*
 * Inflates the record_score_and_grade layout and finds each of its views by id once, so callers
 * use typed fields instead of repeated findViewById calls. Instances come only from inflate, which
 * builds a new root, or from bind, which wraps a root that already exists. Both lead to the
 * private constructor.
 */
package recordbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

import org.libpag.PAGView;

/** Holds the views of R.layout.record_score_and_grade (the recording's score and grade dialog). */
public final class RecordScoreAndGradeBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns for setContentView or for adding to a container.
   */
  @NonNull private final View rootView;
  @NonNull public final View main;
  @NonNull public final TextView otvSongName;
  @NonNull public final ImageView avatarMe;
  @NonNull public final View chorusAvatarContainer;
  @NonNull public final ImageView avatarOwner;
  @NonNull public final View chorusIcon;
  @NonNull public final ImageView ivGrade;
  @NonNull public final PAGView pagGrade;
  @NonNull public final TextView desc;
  @NonNull public final TextView tvGradeDesc;
  @NonNull public final TextView otvScore;
  @NonNull public final TextView otvPerfectCount;
  @NonNull public final CheckBox cbHideScore;
  @NonNull public final View btnOk;

  /**
   * Every lookup searches only this root's subtree, and each runs once here, so the fields keep
   * pointing at these views for the binding's whole life.
   */
  private RecordScoreAndGradeBinding(@NonNull View root) {
    rootView = root;
    main = root.findViewById(R.id.main);
    otvSongName = root.findViewById(R.id.otv_song_name);
    avatarMe = root.findViewById(R.id.avatar_me);
    chorusAvatarContainer = root.findViewById(R.id.chorus_avatar_container);
    avatarOwner = root.findViewById(R.id.avatar_owner);
    chorusIcon = root.findViewById(R.id.chorus_icon);
    ivGrade = root.findViewById(R.id.iv_grade);
    pagGrade = root.findViewById(R.id.pag_grade);
    desc = root.findViewById(R.id.desc);
    tvGradeDesc = root.findViewById(R.id.tv_grade_desc);
    otvScore = root.findViewById(R.id.otv_score);
    otvPerfectCount = root.findViewById(R.id.otv_perfect_count);
    cbHideScore = root.findViewById(R.id.cb_hide_score);
    btnOk = root.findViewById(R.id.btn_ok);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view the binding was built from, never a new one.
    return rootView;
  }

  @NonNull
  public static RecordScoreAndGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the parent only supplies layout params; the method then
    // adds the view itself when asked. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.record_score_and_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // After an optional attach, both paths end in bind, so the fields are filled the same way.
    return bind(root);
  }

  @NonNull
  public static RecordScoreAndGradeBinding bind(@NonNull View rootView) {
    // Use this when the layout was inflated elsewhere, for example by a dialog, and only the view
    // lookups are needed.
    return new RecordScoreAndGradeBinding(rootView);
  }
}
