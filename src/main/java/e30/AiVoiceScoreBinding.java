/*
 * Holds the AI voice score dialog's six views, all found under one root. inflate inflates
 * ai_voice_score and passes its root to bind, which only calls the private constructor where the
 * lookups happen.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

import org.libpag.PAGView;

/** Holds the views of R.layout.ai_voice_score (the AI voice score dialog). */
public final class AiVoiceScoreBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View clData;
  @NonNull public final TextView tvScoreOfficial;
  @NonNull public final TextView textAiScore;
  @NonNull public final ImageView ivCurGrade;
  @NonNull public final ImageView ivAiGrade;
  @NonNull public final PAGView pagGrade;

  /**
   * Each view is looked up with findViewById from the root, so no lookup here throws; an id not
   * found under the root leaves that field null, seen only where the field is used.
   */
  private AiVoiceScoreBinding(@NonNull View root) {
    rootView = root;
    clData = root.findViewById(R.id.cl_data);
    tvScoreOfficial = root.findViewById(R.id.tv_score_official);
    textAiScore = root.findViewById(R.id.text_ai_score);
    ivCurGrade = root.findViewById(R.id.iv_cur_grade);
    ivAiGrade = root.findViewById(R.id.iv_ai_grade);
    pagGrade = root.findViewById(R.id.pag_grade);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AiVoiceScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the parent gives layout params; the view is added by hand only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_voice_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiVoiceScoreBinding bind(@NonNull View rootView) {
    return new AiVoiceScoreBinding(rootView);
  }
}
