/*
 * Inflates the magic stage result layout and exposes its star animation, song and leader details,
 * grade, progress, score and hit-count views as typed fields. Unlike the bindings in this package
 * that check each id inside bind, this bind only casts the root. The private constructor then
 * fills every field with findViewById on that root. All fields are final and set once, so a new
 * inflated view needs a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.common.view.MultiScrollNumView;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.magicstage.view.MagicStageLevelProgressView;

import org.libpag.PAGView;

/**
 * Holds the views of R.layout.magic_stage_result.
 */
public final class MagicStageResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final PAGView starPagView;
  @NonNull
  public final LinearLayout contentContainer;
  @NonNull
  public final TextView closeButton;
  @NonNull
  public final TextView songNameText;
  @NonNull
  public final ImageView leaderAvatar;
  @NonNull
  public final TextView leaderNameText;
  @NonNull
  public final ImageView genderIcon;
  @NonNull
  public final ImageView gradeImage;
  @NonNull
  public final LinearLayout starsContainer;
  @NonNull
  public final MagicStageLevelProgressView progressView;
  @NonNull
  public final TextView scoreText;
  @NonNull
  public final MultiScrollNumView scoreNumView;
  @NonNull
  public final TextView perfectText;
  @NonNull
  public final TextView greatText;
  @NonNull
  public final TextView coolText;
  @NonNull
  public final TextView badText;
  @NonNull
  public final TextView missText;
  @NonNull
  public final TextView comboText;

  /**
   * Each findViewById searches the root and all its descendants and returns the first match, so
   * any of these ids may sit at any depth of the layout and their lookup order does not matter.
   */
  private MagicStageResultBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.starPagView = rootView.findViewById(R.id.star_pag_view);
    this.contentContainer = rootView.findViewById(R.id.content_container);
    this.closeButton = rootView.findViewById(R.id.close_button);
    this.songNameText = rootView.findViewById(R.id.song_name_text);
    this.leaderAvatar = rootView.findViewById(R.id.leader_avatar);
    this.leaderNameText = rootView.findViewById(R.id.leader_name_text);
    this.genderIcon = rootView.findViewById(R.id.gender_icon);
    this.gradeImage = rootView.findViewById(R.id.grade_image);
    this.starsContainer = rootView.findViewById(R.id.stars_container);
    this.progressView = rootView.findViewById(R.id.progress_view);
    this.scoreText = rootView.findViewById(R.id.score_text);
    this.scoreNumView = rootView.findViewById(R.id.score_num_view);
    this.perfectText = rootView.findViewById(R.id.perfect_text);
    this.greatText = rootView.findViewById(R.id.great_text);
    this.coolText = rootView.findViewById(R.id.cool_text);
    this.badText = rootView.findViewById(R.id.bad_text);
    this.missText = rootView.findViewById(R.id.miss_text);
    this.comboText = rootView.findViewById(R.id.combo_text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicStageResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout params for the inflated root; the inflater never
    // attaches it, and the explicit addView below adds it at most once.
    View root = inflater.inflate(R.layout.magic_stage_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicStageResultBinding bind(@NonNull View rootView) {
    // Throws ClassCastException for a view that is not a FrameLayout, before any child lookup in
    // the constructor runs.
    return new MagicStageResultBinding((FrameLayout) rootView);
  }
}
