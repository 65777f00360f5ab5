/*
 * Holds the views of the family join invitation layout under a FrameLayout root: a container, a
 * toolbar, an avatar, a name, a tag row, a text input, a count label and a send button. Like the
 * gather dialog holder it takes its R class from a different package than most files here. inflate
 * creates the tree and passes it to bind, which finds the eight children in a fixed order and
 * throws a NullPointerException naming the first one missing. No listeners or text are set here;
 * the holder only collects references for its caller.
 */
package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.invite_join_family.
 */
public final class InviteJoinFamilyBinding implements ViewBinding {

  /**
   * Exposed through getRoot, which returns it as a FrameLayout rather than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView btnSend;

  private InviteJoinFamilyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer, @NonNull Toolbar toolbar, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull LinearLayout llTags, @NonNull EditText etContent, @NonNull TextView tvCount, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.toolbar = toolbar;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.llTags = llTags;
    this.etContent = etContent;
    this.tvCount = tvCount;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteJoinFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteJoinFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses parent for layout params without attaching, so this method, not the inflater,
    // decides attachment and the return value is always the layout root.
    View root = inflater.inflate(R.layout.invite_join_family, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteJoinFamilyBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, so on a break it is the first of the eight ids not
    // found.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The toolbar is found by searching rootView's descendants, so it may sit inside
      // ll_container or elsewhere in the tree.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // Last check; reaching the return below means all eight views were found.
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is not a FrameLayout.
      return new InviteJoinFamilyBinding((FrameLayout) rootView, llContainer, toolbar, ivAvatar, tvName, llTags, etContent, tvCount, btnSend);
    }
    // Converts the failing id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
