/*
 * Wraps the voice range check share card: inflate builds the view tree from the layout resource,
 * can add it to a parent, and hands the root to bind. bind looks up each required child by id and
 * stores it in a final field. The root FrameLayout is stored twice, as rootView for getRoot and as
 * shareBackground, so both refer to the same object. bind either returns a complete binding or
 * throws, so no field is null after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangeCheckView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_voice_range_check_share
 * (the voice range check's share card). The constructor is private, so instances come only from inflate or bind.
 */
public final class LayoutVoiceRangeCheckShareBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind sets it to the same FrameLayout object as shareBackground.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView shareAvatar;

  @NonNull
  public final FrameLayout shareBackground;

  @NonNull
  public final ImageView shareClose;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final LinearLayout shareContent;

  @NonNull
  public final TextView shareName;

  @NonNull
  public final TextView shareRange;

  @NonNull
  public final TextView shareRangeDesc;

  @NonNull
  public final VoiceRangeCheckView shareRangeView;

  @NonNull
  public final RecyclerView shareRecycler;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private LayoutVoiceRangeCheckShareBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView shareAvatar,
      @NonNull FrameLayout shareBackground,
      @NonNull ImageView shareClose,
      @NonNull LinearLayout shareContainer,
      @NonNull LinearLayout shareContent,
      @NonNull TextView shareName,
      @NonNull TextView shareRange,
      @NonNull TextView shareRangeDesc,
      @NonNull VoiceRangeCheckView shareRangeView,
      @NonNull RecyclerView shareRecycler) {
    this.rootView = rootView;
    this.shareAvatar = shareAvatar;
    this.shareBackground = shareBackground;
    this.shareClose = shareClose;
    this.shareContainer = shareContainer;
    this.shareContent = shareContent;
    this.shareName = shareName;
    this.shareRange = shareRange;
    this.shareRangeDesc = shareRangeDesc;
    this.shareRangeView = shareRangeView;
    this.shareRecycler = shareRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false, so parent only supplies layout parameters for the root;
   * the root is then added by hand when asked, which needs a non-null parent because addView is
   * called on it.
   */
  @NonNull
  public static LayoutVoiceRangeCheckShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_voice_range_check_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the detached root and binding the just-added root give the same result, since bind
    // only searches below the root it is given.
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceRangeCheckShareBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so the error after the block names the
    // first view that was found missing.
    int id;
    missingId: {
      id = R.id.share_avatar;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches; the generic result is cast to the declared type, so
      // a view of another class under this id throws ClassCastException here.
      ImageView shareAvatar = ViewBindings.findChildViewById(rootView, id);
      if (shareAvatar == null) {
        break missingId;
      }

      // No lookup is done for the background: the root itself is used, so the root must be a
      // FrameLayout or this cast throws ClassCastException.
      FrameLayout shareBackground = (FrameLayout) rootView;

      id = R.id.share_close;
      ImageView shareClose = ViewBindings.findChildViewById(rootView, id);
      if (shareClose == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.share_content;
      LinearLayout shareContent = ViewBindings.findChildViewById(rootView, id);
      if (shareContent == null) {
        break missingId;
      }

      id = R.id.share_name;
      TextView shareName = ViewBindings.findChildViewById(rootView, id);
      if (shareName == null) {
        break missingId;
      }

      id = R.id.share_range;
      TextView shareRange = ViewBindings.findChildViewById(rootView, id);
      if (shareRange == null) {
        break missingId;
      }

      id = R.id.share_range_desc;
      TextView shareRangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (shareRangeDesc == null) {
        break missingId;
      }

      id = R.id.share_range_view;
      VoiceRangeCheckView shareRangeView = ViewBindings.findChildViewById(rootView, id);
      if (shareRangeView == null) {
        break missingId;
      }

      id = R.id.share_recycler;
      RecyclerView shareRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shareRecycler == null) {
        break missingId;
      }

      return new LayoutVoiceRangeCheckShareBinding((FrameLayout) rootView, shareAvatar, shareBackground, shareClose, shareContainer, shareContent, shareName, shareRange, shareRangeDesc, shareRangeView, shareRecycler);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message, so a missing share_recycler, for example, is reported only after all
    // eight earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
