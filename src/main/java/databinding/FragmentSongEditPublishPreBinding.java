/*
 * Turns the fragment_song_edit_publish_pre layout into a typed holder of its root and 30 child
 * views. Both inflate overloads end in the three-argument one. It inflates without attaching, adds
 * the root to the parent if asked, and hands the root to bind. bind looks up every child id in a
 * fixed order. It then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find. Once built, the object only holds
 * final references; it keeps no other state and does not act on the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_song_edit_publish_pre (the recording's publish page).
 */
public final class FragmentSongEditPublishPreBinding implements ViewBinding {

  /**
   * Kept as the root's custom type, taken from the cast in bind, so getRoot can return it without
   * callers casting; it is private because ViewBinding exposes it through getRoot.
   */
  @NonNull
  private final com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreRootView rootView;

  /**
   * Like every public view field here, it is set once in the constructor and is never null, since
   * bind refuses to build the binding when any lookup fails; while the binding is reachable, so
   * are all the views it holds.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final LinearLayout topScaleContainer;

  @NonNull
  public final com.lorrenia.quasato.shared.view.RatioFrameLayout ratioLayout;

  @NonNull
  public final FrameLayout arfRecordingContent;

  @NonNull
  public final FrameLayout flSongGrade;

  @NonNull
  public final ImageView ivSongGrade;

  @NonNull
  public final LinearLayout layoutMultiScore;

  @NonNull
  public final TextView tvMultiScore;

  @NonNull
  public final com.lorrenia.baserecord.general.ui.lyric.PlayLyricView lyricView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvMarqueeTitle;

  @NonNull
  public final TextView tvMarqueeSubtitle;

  @NonNull
  public final ImageView ivMore;

  /**
   * tabLayout and viewPager are stored side by side, but this class does not connect them; any
   * link between tabs and pages is made by whoever uses the binding.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @NonNull
  public final com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreBottomProView proBannerView;

  @NonNull
  public final LinearLayout layoutControls;

  @NonNull
  public final LinearLayout llDownloadBaserecordFragmentEditRight;

  @NonNull
  public final LinearLayout llDenoise;

  @NonNull
  public final TextView tvNextBaserecordFragmentEditBtn;

  @NonNull
  public final com.lorrenia.recorder.recorderlib.preview.view.GradeBubbleView gradeBubbleView;

  @NonNull
  public final com.lorrenia.recorder.recorderlib.preview.view.AiVoiceProgressView viewAiVoiceProgress;

  @NonNull
  public final FrameLayout publishNextFragmentContainer;

  /**
   * Takes the root and the 30 views by position, in the same order as the fields. Many neighbours
   * share a type (TextView, LinearLayout, ImageView), so a reordered call in bind would still
   * compile but would put views in the wrong fields. It is private, so bind is the only way to
   * build an instance.
   */
  private FragmentSongEditPublishPreBinding(@NonNull com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreRootView rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout, @NonNull LinearLayout topScaleContainer, @NonNull com.lorrenia.quasato.shared.view.RatioFrameLayout ratioLayout, @NonNull FrameLayout arfRecordingContent, @NonNull FrameLayout flSongGrade, @NonNull ImageView ivSongGrade, @NonNull LinearLayout layoutMultiScore, @NonNull TextView tvMultiScore, @NonNull com.lorrenia.baserecord.general.ui.lyric.PlayLyricView lyricView, @NonNull ImageView ivPlay, @NonNull TextView tvCurrentTime, @NonNull SeekBar seekBar, @NonNull TextView tvTotalTime, @NonNull LinearLayout toolbar, @NonNull ImageView ivBack, @NonNull TextView tvSongName, @NonNull TextView tvMarqueeTitle, @NonNull TextView tvMarqueeSubtitle, @NonNull ImageView ivMore, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreBottomProView proBannerView, @NonNull LinearLayout layoutControls, @NonNull LinearLayout llDownloadBaserecordFragmentEditRight, @NonNull LinearLayout llDenoise, @NonNull TextView tvNextBaserecordFragmentEditBtn, @NonNull com.lorrenia.recorder.recorderlib.preview.view.GradeBubbleView gradeBubbleView, @NonNull com.lorrenia.recorder.recorderlib.preview.view.AiVoiceProgressView viewAiVoiceProgress, @NonNull FrameLayout publishNextFragmentContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.topScaleContainer = topScaleContainer;
    this.ratioLayout = ratioLayout;
    this.arfRecordingContent = arfRecordingContent;
    this.flSongGrade = flSongGrade;
    this.ivSongGrade = ivSongGrade;
    this.layoutMultiScore = layoutMultiScore;
    this.tvMultiScore = tvMultiScore;
    this.lyricView = lyricView;
    this.ivPlay = ivPlay;
    this.tvCurrentTime = tvCurrentTime;
    this.seekBar = seekBar;
    this.tvTotalTime = tvTotalTime;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.tvSongName = tvSongName;
    this.tvMarqueeTitle = tvMarqueeTitle;
    this.tvMarqueeSubtitle = tvMarqueeSubtitle;
    this.ivMore = ivMore;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.proBannerView = proBannerView;
    this.layoutControls = layoutControls;
    this.llDownloadBaserecordFragmentEditRight = llDownloadBaserecordFragmentEditRight;
    this.llDenoise = llDenoise;
    this.tvNextBaserecordFragmentEditBtn = tvNextBaserecordFragmentEditBtn;
    this.gradeBubbleView = gradeBubbleView;
    this.viewAiVoiceProgress = viewAiVoiceProgress;
    this.publishNextFragmentContainer = publishNextFragmentContainer;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, which Java allows for overrides, so
   * callers get the custom root view directly.
   */
  @Override
  @NonNull
  public com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreRootView getRoot() {
    return rootView;
  }

  /**
   * Forwards with no parent and no attaching; with a null parent the inflater has nothing to build
   * the root's layout params from, so its layout_ attributes are dropped and whoever adds it later
   * supplies the params.
   */
  @NonNull
  public static FragmentSongEditPublishPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongEditPublishPreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the layout's root, and bind would search and cast the wrong view. Passing parent still
    // lets the inflater create layout params that fit the parent's type.
    View root = inflater.inflate(R.layout.fragment_song_edit_publish_pre, parent, false);
    // Attaching is done by hand after inflation, so when attachToParent is true the parent must be
    // non-null; with false the parent serves only for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already added to parent before bind runs, so if bind throws, the inflated tree
    // stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSongEditPublishPreBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so when a
    // break leaves the block it still names the view that was not found.
    int id;
    // Labeled block used as a jump target: any break skips the constructor call and lands on the
    // throw after the block, while success returns from inside it.
    missingId: {
      // Lookups run in field order and stop at the first absent id, so if several views are
      // missing, only the earliest one, counting from app_bar_layout, is reported.
      id = R.id.app_bar_layout;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and yields null when rootView is not a ViewGroup or the id is absent. The declared
      // variable type fixes the generic result, so a view of another class under this id fails
      // with a ClassCastException rather than a break.
      com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.top_scale_container;
      LinearLayout topScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (topScaleContainer == null) {
        break missingId;
      }

      id = R.id.ratio_layout;
      com.lorrenia.quasato.shared.view.RatioFrameLayout ratioLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.arf_recording_content;
      FrameLayout arfRecordingContent = ViewBindings.findChildViewById(rootView, id);
      if (arfRecordingContent == null) {
        break missingId;
      }

      id = R.id.fl_song_grade;
      FrameLayout flSongGrade = ViewBindings.findChildViewById(rootView, id);
      if (flSongGrade == null) {
        break missingId;
      }

      id = R.id.iv_song_grade;
      ImageView ivSongGrade = ViewBindings.findChildViewById(rootView, id);
      if (ivSongGrade == null) {
        break missingId;
      }

      id = R.id.layout_multi_score;
      LinearLayout layoutMultiScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultiScore == null) {
        break missingId;
      }

      id = R.id.tv_multi_score;
      TextView tvMultiScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiScore == null) {
        break missingId;
      }

      id = R.id.lyric_view;
      com.lorrenia.baserecord.general.ui.lyric.PlayLyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      // Worked example: if the inflated tree has no seek_bar, the twelve lookups before it succeed
      // and id is left at R.id.seek_bar. The break then jumps out, and the message ends with that
      // resource's full name in the package:id/seek_bar form.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_marquee_title;
      TextView tvMarqueeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarqueeTitle == null) {
        break missingId;
      }

      id = R.id.tv_marquee_subtitle;
      TextView tvMarqueeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarqueeSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pro_banner_view;
      com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreBottomProView proBannerView = ViewBindings.findChildViewById(rootView, id);
      if (proBannerView == null) {
        break missingId;
      }

      id = R.id.layout_controls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = R.id.ll_download_baserecord_fragment_edit_right;
      LinearLayout llDownloadBaserecordFragmentEditRight = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadBaserecordFragmentEditRight == null) {
        break missingId;
      }

      id = R.id.ll_denoise;
      LinearLayout llDenoise = ViewBindings.findChildViewById(rootView, id);
      if (llDenoise == null) {
        break missingId;
      }

      id = R.id.tv_next_baserecord_fragment_edit_btn;
      TextView tvNextBaserecordFragmentEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvNextBaserecordFragmentEditBtn == null) {
        break missingId;
      }

      id = R.id.grade_bubble_view;
      com.lorrenia.recorder.recorderlib.preview.view.GradeBubbleView gradeBubbleView = ViewBindings.findChildViewById(rootView, id);
      if (gradeBubbleView == null) {
        break missingId;
      }

      id = R.id.view_ai_voice_progress;
      com.lorrenia.recorder.recorderlib.preview.view.AiVoiceProgressView viewAiVoiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewAiVoiceProgress == null) {
        break missingId;
      }

      // This is the last lookup; getting past it to the return below means all 30 views were
      // found.
      id = R.id.publish_next_fragment_container;
      FrameLayout publishNextFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (publishNextFragmentContainer == null) {
        break missingId;
      }

      // Casting rootView to the custom root class throws a ClassCastException if bind was handed a
      // root of another type, such as the root of a different layout; the cast runs only after all
      // lookups passed.
      return new FragmentSongEditPublishPreBinding((com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishPreRootView) rootView, appBarLayout, collapsingLayout, topScaleContainer, ratioLayout, arfRecordingContent, flSongGrade, ivSongGrade, layoutMultiScore, tvMultiScore, lyricView, ivPlay, tvCurrentTime, seekBar, tvTotalTime, toolbar, ivBack, tvSongName, tvMarqueeTitle, tvMarqueeSubtitle, ivMore, tabLayout, viewPager, proBannerView, layoutControls, llDownloadBaserecordFragmentEditRight, llDenoise, tvNextBaserecordFragmentEditBtn, gradeBubbleView, viewAiVoiceProgress, publishNextFragmentContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message; throwing
    // here means callers never receive a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
