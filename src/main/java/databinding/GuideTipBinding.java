/*
 * Inflates or binds the guide_tip layout and exposes its welcome text, content text, label image
 * and ignore button as final fields. The one-argument inflate passes a null parent and no attach
 * to the three-argument form. That form inflates the layout and hands the root to bind, which
 * checks the four children in order and fails on the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.guide_tip. */
public final class GuideTipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtWelcome;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivGuideLabel;

  @NonNull
  public final TextView btnIgnore;

  /**
   * The views arrive in the order bind finds them. The root stays private and is reached only
   * through getRoot.
   */
  private GuideTipBinding(@NonNull LinearLayout rootView, @NonNull TextView txtWelcome, @NonNull TextView tvContent, @NonNull ImageView ivGuideLabel, @NonNull TextView btnIgnore) {
    this.rootView = rootView;
    this.txtWelcome = txtWelcome;
    this.tvContent = tvContent;
    this.ivGuideLabel = ivGuideLabel;
    this.btnIgnore = btnIgnore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returning LinearLayout instead of View narrows the ViewBinding return type, so callers get
    // the root's real class without a cast.
    return rootView;
  }

  @NonNull
  public static GuideTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching; the parent only supplies layout
    // params. addView below attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_welcome;
      TextView txtWelcome = ViewBindings.findChildViewById(rootView, id);
      if (txtWelcome == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.iv_guide_label;
      ImageView ivGuideLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLabel == null) {
        break missingId;
      }

      // btn_ignore is typed TextView, so the view with that id must be a TextView or a subclass,
      // or the assignment throws ClassCastException.
      id = R.id.btn_ignore;
      TextView btnIgnore = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnore == null) {
        break missingId;
      }

      return new GuideTipBinding((LinearLayout) rootView, txtWelcome, tvContent, ivGuideLabel, btnIgnore);
    }
    // This is reached only through a break. getResourceName turns the recorded int id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
