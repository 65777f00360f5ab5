/*
 * Binds the score setting dialog's close button, title and option list from its layout. inflate
 * builds the tree and hands the root to bind, which looks the three views up by id. bind either
 * returns a binding holding all three or throws a NullPointerException naming the first id not
 * found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.dialog_team_fight_score_setting.
 */
public final class DialogTeamFightScoreSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvOptions;

  private DialogTeamFightScoreSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvTitle, @NonNull RecyclerView rvOptions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeamFightScoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeamFightScoreSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater call never attaches; addView does that instead. attachToParent true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_team_fight_score_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeamFightScoreSettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so breaking out of the block leaves it set to the absent
    // view's id for the error message below.
    missingId: {
      id = R.id.btn_close;
      // In this layout btn_close is bound as an ImageView. The type comes from the local variable,
      // so a view of another type under that id throws ClassCastException at this assignment.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a root of another type throws ClassCastException.
      return new DialogTeamFightScoreSettingBinding((LinearLayout) rootView, btnClose, tvTitle, rvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
