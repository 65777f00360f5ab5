/*
 * Wraps the sing result float layout, a FrameLayout root with a content LinearLayout and these
 * views: the singer's avatar, name, song name, grade image, starlight text and follow button; the
 * best listener's avatar, name, tag and starlight text; a gift return image; and a save text.
 * inflate creates the tree and bind resolves all thirteen children in field order. bind throws on
 * the first absent one before the private constructor stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.ktv_sing_result_float. */
public final class KtvSingResultFloatBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout rootContentKtv;
  @NonNull
  public final AvatarView avatarSinger;
  @NonNull
  public final TextView tvSingerName;
  @NonNull
  public final TextView tvSongName;
  @NonNull
  public final ImageView ivGrade;
  @NonNull
  public final TextView tvSingerStarlight;
  @NonNull
  public final ImageView ivFollowBtn;
  @NonNull
  public final AvatarView avatarBestListener;
  @NonNull
  public final TextView tvBestListenerName;
  @NonNull
  public final TextView tvBestListenerTag;
  @NonNull
  public final TextView tvBestListenerStarlight;
  @NonNull
  public final ImageView ivGiftReturn;
  @NonNull
  public final TextView ktvCallResultSaveFileText;

  private KtvSingResultFloatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootContentKtv, @NonNull AvatarView avatarSinger, @NonNull TextView tvSingerName, @NonNull TextView tvSongName, @NonNull ImageView ivGrade, @NonNull TextView tvSingerStarlight, @NonNull ImageView ivFollowBtn, @NonNull AvatarView avatarBestListener, @NonNull TextView tvBestListenerName, @NonNull TextView tvBestListenerTag, @NonNull TextView tvBestListenerStarlight, @NonNull ImageView ivGiftReturn, @NonNull TextView ktvCallResultSaveFileText) {
    this.rootView = rootView;
    this.rootContentKtv = rootContentKtv;
    this.avatarSinger = avatarSinger;
    this.tvSingerName = tvSingerName;
    this.tvSongName = tvSongName;
    this.ivGrade = ivGrade;
    this.tvSingerStarlight = tvSingerStarlight;
    this.ivFollowBtn = ivFollowBtn;
    this.avatarBestListener = avatarBestListener;
    this.tvBestListenerName = tvBestListenerName;
    this.tvBestListenerTag = tvBestListenerTag;
    this.tvBestListenerStarlight = tvBestListenerStarlight;
    this.ivGiftReturn = ivGiftReturn;
    this.ktvCallResultSaveFileText = ktvCallResultSaveFileText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvSingResultFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. addView attaches afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_sing_result_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is public, so a view tree inflated elsewhere can be wrapped too, with the same checks.
    return bind(root);
  }

  @NonNull
  public static KtvSingResultFloatBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the error after the block names the first missing child. A
    // layout with the content, avatar and both names but no grade image reports
    // ktv_sing_result_grade.
    missingId: {
      // Field names do not mirror these ids: rootContentKtv comes from ktv_sing_result_content,
      // ivFollowBtn from ktv_sing_result_follow and ktvCallResultSaveFileText from
      // ktv_sing_result_save. Match layout entries by id, not by field name.
      id = R.id.ktv_sing_result_content;
      LinearLayout rootContentKtv = ViewBindings.findChildViewById(rootView, id);
      if (rootContentKtv == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_singer_avatar;
      // The assignment casts the found view to AvatarView. A view of another type under this id
      // throws ClassCastException rather than being reported as missing.
      AvatarView avatarSinger = ViewBindings.findChildViewById(rootView, id);
      if (avatarSinger == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_singer_name;
      TextView tvSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_grade;
      ImageView ivGrade = ViewBindings.findChildViewById(rootView, id);
      if (ivGrade == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_singer_starlight;
      TextView tvSingerStarlight = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerStarlight == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_follow;
      ImageView ivFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBtn == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_listener_avatar;
      // Like every child here, the listener views are required; one absent id aborts the whole
      // bind and no partial binding is returned.
      AvatarView avatarBestListener = ViewBindings.findChildViewById(rootView, id);
      if (avatarBestListener == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_listener_name;
      TextView tvBestListenerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBestListenerName == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_listener_tag;
      TextView tvBestListenerTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBestListenerTag == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_listener_starlight;
      TextView tvBestListenerStarlight = ViewBindings.findChildViewById(rootView, id);
      if (tvBestListenerStarlight == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_gift_return;
      ImageView ivGiftReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftReturn == null) {
        break missingId;
      }

      id = R.id.ktv_sing_result_save;
      TextView ktvCallResultSaveFileText = ViewBindings.findChildViewById(rootView, id);
      if (ktvCallResultSaveFileText == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded. The cast requires the root
      // to be a FrameLayout.
      return new KtvSingResultFloatBinding((FrameLayout) rootView, rootContentKtv, avatarSinger, tvSingerName, tvSongName, ivGrade, tvSingerStarlight, ivFollowBtn, avatarBestListener, tvBestListenerName, tvBestListenerTag, tvBestListenerStarlight, ivGiftReturn, ktvCallResultSaveFileText);
    }
    // getResourceName resolves the id through rootView's resources and throws
    // Resources.NotFoundException if the id is unknown there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
