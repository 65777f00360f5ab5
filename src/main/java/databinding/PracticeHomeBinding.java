/*
 * Binds the fifteen child views of a practice home layout. These are a header container, a search
 * button, tutorial and shortcut images and a song count, then an upload state group with icon,
 * cover mask, progress bar, description and resend and delete images, and finally a tab strip, a
 * pager and a loading view. inflate builds practice_home and calls bind. bind looks the ids up in
 * that order and either builds the binding or throws for the first one missing. This class does
 * not connect the SlidingTabLayout to the ViewPager; it only holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.common.view.STLoadingView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_home. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeHomeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHeaderContainer;

  @NonNull
  public final TextView btnSearchSongs;

  @NonNull
  public final ImageView ivMytutorial;

  @NonNull
  public final TextView tvSongCount;

  @NonNull
  public final ImageView ivShortcutIcon;

  /**
   * This binding sets no visibility, so each upload view keeps the state given in the layout until
   * code using the binding changes it.
   */
  @NonNull
  public final LinearLayout songUploadStateGroup;

  @NonNull
  public final ImageView ivUploadIcon;

  @NonNull
  public final ImageView practiceImgUploadingCoverMask;

  /**
   * Typed as ProgressBar, so progress can be set on it directly without a cast.
   */
  @NonNull
  public final ProgressBar practicePgbUploadingProgress;

  @NonNull
  public final TextView tvUploadDesc;

  @NonNull
  public final ImageView practiceImgUploadResend;

  @NonNull
  public final ImageView practiceImgUploadDelete;

  @NonNull
  public final SlidingTabLayout stbListTab;

  @NonNull
  public final ViewPager vpPager;

  /**
   * Typed as STLoadingView, so bind needs a view of that class or a subclass under lyt_loading.
   */
  @NonNull
  public final STLoadingView lytLoading;

  /**
   * Arguments follow bind's lookup order. Several share the ImageView or TextView type, so a swap
   * would compile yet bind the wrong views.
   */
  private PracticeHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHeaderContainer, @NonNull TextView btnSearchSongs, @NonNull ImageView ivMytutorial, @NonNull TextView tvSongCount, @NonNull ImageView ivShortcutIcon, @NonNull LinearLayout songUploadStateGroup, @NonNull ImageView ivUploadIcon, @NonNull ImageView practiceImgUploadingCoverMask, @NonNull ProgressBar practicePgbUploadingProgress, @NonNull TextView tvUploadDesc, @NonNull ImageView practiceImgUploadResend, @NonNull ImageView practiceImgUploadDelete, @NonNull SlidingTabLayout stbListTab, @NonNull ViewPager vpPager, @NonNull STLoadingView lytLoading) {
    this.rootView = rootView;
    this.llHeaderContainer = llHeaderContainer;
    this.btnSearchSongs = btnSearchSongs;
    this.ivMytutorial = ivMytutorial;
    this.tvSongCount = tvSongCount;
    this.ivShortcutIcon = ivShortcutIcon;
    this.songUploadStateGroup = songUploadStateGroup;
    this.ivUploadIcon = ivUploadIcon;
    this.practiceImgUploadingCoverMask = practiceImgUploadingCoverMask;
    this.practicePgbUploadingProgress = practicePgbUploadingProgress;
    this.tvUploadDesc = tvUploadDesc;
    this.practiceImgUploadResend = practiceImgUploadResend;
    this.practiceImgUploadDelete = practiceImgUploadDelete;
    this.stbListTab = stbListTab;
    this.vpPager = vpPager;
    this.lytLoading = lytLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. Attaching, when asked, happens through addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.practice_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its lookup, so a break leaves id naming the failing view.
    // For example, if practice_pgb_uploading_progress is missing, the first eight lookups succeed,
    // the six after it are skipped, and only that id is reported.
    missingId: {
      id = R.id.ll_header_container;
      LinearLayout llHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderContainer == null) {
        break missingId;
      }

      id = R.id.btn_search_songs;
      TextView btnSearchSongs = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchSongs == null) {
        break missingId;
      }

      id = R.id.iv_mytutorial;
      ImageView ivMytutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivMytutorial == null) {
        break missingId;
      }

      id = R.id.tv_song_count;
      TextView tvSongCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCount == null) {
        break missingId;
      }

      id = R.id.iv_shortcut_icon;
      ImageView ivShortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutIcon == null) {
        break missingId;
      }

      id = R.id.song_upload_state_group;
      LinearLayout songUploadStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (songUploadStateGroup == null) {
        break missingId;
      }

      id = R.id.iv_upload_icon;
      ImageView ivUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadIcon == null) {
        break missingId;
      }

      id = R.id.practice_img_uploading_cover_mask;
      ImageView practiceImgUploadingCoverMask = ViewBindings.findChildViewById(rootView, id);
      if (practiceImgUploadingCoverMask == null) {
        break missingId;
      }

      id = R.id.practice_pgb_uploading_progress;
      ProgressBar practicePgbUploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (practicePgbUploadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_upload_desc;
      TextView tvUploadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadDesc == null) {
        break missingId;
      }

      id = R.id.practice_img_upload_resend;
      ImageView practiceImgUploadResend = ViewBindings.findChildViewById(rootView, id);
      if (practiceImgUploadResend == null) {
        break missingId;
      }

      id = R.id.practice_img_upload_delete;
      ImageView practiceImgUploadDelete = ViewBindings.findChildViewById(rootView, id);
      if (practiceImgUploadDelete == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another class under stb_list_tab fails with a
      // ClassCastException at this assignment rather than returning null.
      id = R.id.stb_list_tab;
      SlidingTabLayout stbListTab = ViewBindings.findChildViewById(rootView, id);
      if (stbListTab == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // lyt_loading is looked up last, so reaching the return means all fifteen views exist.
      id = R.id.lyt_loading;
      STLoadingView lytLoading = ViewBindings.findChildViewById(rootView, id);
      if (lytLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PracticeHomeBinding((LinearLayout) rootView, llHeaderContainer, btnSearchSongs, ivMytutorial, tvSongCount, ivShortcutIcon, songUploadStateGroup, ivUploadIcon, practiceImgUploadingCoverMask, practicePgbUploadingProgress, tvUploadDesc, practiceImgUploadResend, practiceImgUploadDelete, stbListTab, vpPager, lytLoading);
    }
    // Runs only after a break. The resource name makes the exception message show the id as named
    // in resources rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
