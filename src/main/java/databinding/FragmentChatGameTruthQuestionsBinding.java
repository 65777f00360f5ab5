/*
 * Binds the truth-questions layout: a title, a question list, a state container and a change
 * button. inflate creates the tree and hands the root to bind. bind resolves the four ids in order
 * and builds the binding only when all of them resolve. A missing view stops the process with a
 * NullPointerException that names its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_chat_game_truth_questions.
 */
public final class FragmentChatGameTruthQuestionsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvQuestions;

  @NonNull
  public final ContentContainer stateView;

  @NonNull
  public final TextView btnChange;

  private FragmentChatGameTruthQuestionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView rvQuestions, @NonNull ContentContainer stateView, @NonNull TextView btnChange) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvQuestions = rvQuestions;
    this.stateView = stateView;
    this.btnChange = btnChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatGameTruthQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so whoever adds the root to a container must give it
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGameTruthQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is passed as false here even when attachToParent is true. The explicit addView below
    // does the attaching, so a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.fragment_chat_game_truth_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatGameTruthQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // The checks run title, questions, state view, then change button. When several views are
    // missing, only the first in that order is reported.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rv_questions;
      RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestions == null) {
        break missingId;
      }

      id = R.id.state_view;
      ContentContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.btn_change;
      TextView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      // The order of these arguments must match the constructor's parameters. Two are TextViews,
      // so swapping tvTitle and btnChange would still compile.
      return new FragmentChatGameTruthQuestionsBinding((LinearLayout) rootView, tvTitle, rvQuestions, stateView, btnChange);
    }
    // getResourceName turns the numeric id back into its "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
