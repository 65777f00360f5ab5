/*
 * Wraps the GIF option layout: two text views found by id under a LinearLayout root. inflate
 * creates the tree and bind builds the binding only when both views were found. If either is
 * missing, bind throws a NullPointerException whose message names the layout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.live_expression_gif_opt: the GIF options' mention and send buttons. */
public final class LiveExpressionGifOptBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAtUser;

  @NonNull
  public final TextView btnSendGif;

  private LiveExpressionGifOptBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAtUser,
      @NonNull TextView btnSendGif) {
    this.rootView = rootView;
    this.btnAtUser = btnAtUser;
    this.btnSendGif = btnSendGif;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false so the layout root is what bind receives. Passing true for
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static LiveExpressionGifOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_expression_gif_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveExpressionGifOptBinding bind(@NonNull View rootView) {
    // Both lookups run before any check. The message names only the layout, not which of the two
    // views was absent.
    TextView btnAtUser = ViewBindings.findChildViewById(rootView, R.id.btn_at_user);
    TextView btnSendGif = ViewBindings.findChildViewById(rootView, R.id.btn_send_gif);
    if (btnAtUser == null || btnSendGif == null) {
      throw new NullPointerException("Missing required view in live_expression_gif_opt");
    }
    // The root must be a LinearLayout; the cast runs after both buttons were found.
    return new LiveExpressionGifOptBinding((LinearLayout) rootView, btnAtUser, btnSendGif);
  }
}
