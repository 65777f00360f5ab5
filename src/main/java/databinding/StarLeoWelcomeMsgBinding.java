/*
 * Binds a LinearLayout-rooted message layout made of an opening text, a RecyclerView and a closing
 * text. inflate creates the tree and passes its root to bind, which looks up the three children in
 * the order start, list, end and fails on the first one absent. The resulting binding keeps direct
 * references, so callers reach the views without repeated lookups.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.star_leo_welcome_msg. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class StarLeoWelcomeMsgBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStartContent;

  @NonNull
  public final RecyclerView rvGuideMsg;

  @NonNull
  public final TextView tvEndContent;

  private StarLeoWelcomeMsgBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStartContent, @NonNull RecyclerView rvGuideMsg, @NonNull TextView tvEndContent) {
    this.rootView = rootView;
    this.tvStartContent = tvStartContent;
    this.rvGuideMsg = rvGuideMsg;
    this.tvEndContent = tvEndContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarLeoWelcomeMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarLeoWelcomeMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent supply layout
    // params; addView then attaches only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.star_leo_welcome_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarLeoWelcomeMsgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first. For example, if tv_start_content is found but rv_guide_msg is
    // not, id is left at rv_guide_msg when the block exits.
    missingId: {
      id = R.id.tv_start_content;
      TextView tvStartContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStartContent == null) {
        break missingId;
      }

      id = R.id.rv_guide_msg;
      // bind sets no adapter on the RecyclerView, so the caller must supply one before it shows
      // any items.
      RecyclerView rvGuideMsg = ViewBindings.findChildViewById(rootView, id);
      if (rvGuideMsg == null) {
        break missingId;
      }

      id = R.id.tv_end_content;
      TextView tvEndContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEndContent == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new StarLeoWelcomeMsgBinding((LinearLayout) rootView, tvStartContent, rvGuideMsg, tvEndContent);
    }
    // Turns the remembered id into its full resource name, so the error names exactly which child
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
