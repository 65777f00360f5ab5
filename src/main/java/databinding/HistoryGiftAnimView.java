/*
 * Binds the history_gift_anim_view layout under a ConstraintLayout root: close and action texts,
 * target and current score texts, two views typed only as View, and a RecyclerView. Its layout and
 * id constants come from the R class it imports, which is in a different package from the R the
 * other bindings here import. inflate leads to bind, which checks all seven children in order
 * before it builds the object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.history_gift_anim_view.
 */
public final class HistoryGiftAnimView implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView targetScoreText;

  @NonNull
  public final TextView scoreText;

  /**
   * Typed as View, so any class the layout uses for progress_bar is accepted, but callers must
   * cast to use methods of a more specific class.
   */
  @NonNull
  public final View progressBar;

  /**
   * Also typed as View; it is bound only to be reachable and can be any view class.
   */
  @NonNull
  public final View bgContent;

  @NonNull
  public final RecyclerView rewardList;

  private HistoryGiftAnimView(@NonNull ConstraintLayout rootView, @NonNull TextView closeButton, @NonNull TextView actionButton, @NonNull TextView targetScoreText, @NonNull TextView scoreText, @NonNull View progressBar, @NonNull View bgContent, @NonNull RecyclerView rewardList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.actionButton = actionButton;
    this.targetScoreText = targetScoreText;
    this.scoreText = scoreText;
    this.progressBar = progressBar;
    this.bgContent = bgContent;
    this.rewardList = rewardList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryGiftAnimView inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryGiftAnimView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.history_gift_anim_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryGiftAnimView bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If score_text is absent, for example, the first three
    // lookups pass and the message names score_text.
    missingId: {
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.target_score_text;
      TextView targetScoreText = ViewBindings.findChildViewById(rootView, id);
      if (targetScoreText == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bg_content;
      View bgContent = ViewBindings.findChildViewById(rootView, id);
      if (bgContent == null) {
        break missingId;
      }

      id = R.id.reward_list;
      RecyclerView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, which matches getRoot's narrowed return type.
      return new HistoryGiftAnimView((ConstraintLayout) rootView, closeButton, actionButton, targetScoreText, scoreText, progressBar, bgContent, rewardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is reported; the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
