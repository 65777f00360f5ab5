/*
 * Gives typed access to the team fight time dialog layout's LinearLayout root, an ImageView, a
 * TextView and a RecyclerView. inflate inflates without attaching, adds the root to the parent
 * itself when asked, and calls bind. bind resolves close_button, title_view and time_recycler_view
 * in that order and throws naming the first one absent.
 */
package vs;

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
 * Holds the views of R.layout.dialog_team_fight_time_setting.
 */
public final class DialogTeamFightTimeSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleView;

  /**
   * This class sets no adapter or layout manager on the list; callers must do so before it can
   * show items.
   */
  @NonNull
  public final RecyclerView timeRecyclerView;

  private DialogTeamFightTimeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView titleView, @NonNull RecyclerView timeRecyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.timeRecyclerView = timeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeamFightTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false inflates a standalone root whose own layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeamFightTimeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_team_fight_time_setting, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeamFightTimeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.time_recycler_view;
      RecyclerView timeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogTeamFightTimeSettingBinding((LinearLayout) rootView, closeButton, titleView, timeRecyclerView);
    }
    // Reached only after a break, with id still holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
