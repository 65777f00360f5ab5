package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.base_stage_progress (a stage's progress: its picture, filled from the bottom by the
 * container's top margin, the picture's animation and the title). The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class BaseStageProgressBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView progressStatic;

  @NonNull
  public final PAGView progressDynamic;

  @NonNull
  public final TextView tvTitle;

  private BaseStageProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progressContainer,
      @NonNull ImageView progressStatic, @NonNull PAGView progressDynamic, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.progressStatic = progressStatic;
    this.progressDynamic = progressDynamic;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_stage_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseStageProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      id = R.id.progress_static;
      ImageView progressStatic = ViewBindings.findChildViewById(rootView, id);
      if (progressStatic == null) {
        break missingId;
      }
      id = R.id.progress_dynamic;
      PAGView progressDynamic = ViewBindings.findChildViewById(rootView, id);
      if (progressDynamic == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new BaseStageProgressBinding((FrameLayout) rootView, progressContainer, progressStatic, progressDynamic, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
