/*
 * Binds the record card layout: a ConstraintLayout root with a nested container, cover and play
 * icons, a video flag, and title, grade, count and duet texts. inflate creates the view tree, and
 * bind collects the eight children by id in a fixed order. The first id not found stops the search
 * and becomes a NullPointerException carrying that id's resource name, so a partly matching layout
 * never yields a binding. All fields are final and set once by the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chat_buddy_record. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChatBuddyRecordBinding implements ViewBinding {

  /**
   * The root itself, distinct from recordContainer, which is a child ConstraintLayout found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout inside the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout recordContainer;

  @NonNull
  public final ImageView recordCover;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final TextView recordGrade;

  @NonNull
  public final ImageView recordVideoFlagIv;

  @NonNull
  public final TextView recordCount;

  @NonNull
  public final ImageView recordPlayIv;

  @NonNull
  public final TextView recordDuetBtn;

  private ChatBuddyRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout recordContainer, @NonNull ImageView recordCover, @NonNull TextView recordTitle, @NonNull TextView recordGrade, @NonNull ImageView recordVideoFlagIv, @NonNull TextView recordCount, @NonNull ImageView recordPlayIv, @NonNull TextView recordDuetBtn) {
    this.rootView = rootView;
    this.recordContainer = recordContainer;
    this.recordCover = recordCover;
    this.recordTitle = recordTitle;
    this.recordGrade = recordGrade;
    this.recordVideoFlagIv = recordVideoFlagIv;
    this.recordCount = recordCount;
    this.recordPlayIv = recordPlayIv;
    this.recordDuetBtn = recordDuetBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBuddyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false, so the parent only supplies layout params; addView then
   * attaches when requested, which throws if parent is null.
   */
  @NonNull
  public static ChatBuddyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_buddy_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBuddyRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out leaves id at the view that failed. For example,
    // if record_title is absent, record_container and record_cover have already been found and the
    // message names record_title.
    missingId: {
      id = R.id.record_container;
      ConstraintLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordContainer == null) {
        break missingId;
      }

      id = R.id.record_cover;
      ImageView recordCover = ViewBindings.findChildViewById(rootView, id);
      if (recordCover == null) {
        break missingId;
      }

      id = R.id.record_title;
      TextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.record_grade;
      TextView recordGrade = ViewBindings.findChildViewById(rootView, id);
      if (recordGrade == null) {
        break missingId;
      }

      id = R.id.record_video_flag_iv;
      ImageView recordVideoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoFlagIv == null) {
        break missingId;
      }

      id = R.id.record_count;
      TextView recordCount = ViewBindings.findChildViewById(rootView, id);
      if (recordCount == null) {
        break missingId;
      }

      id = R.id.record_play_iv;
      ImageView recordPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (recordPlayIv == null) {
        break missingId;
      }

      id = R.id.record_duet_btn;
      TextView recordDuetBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordDuetBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; the cast
      // happens only after all eight lookups succeed.
      return new ChatBuddyRecordBinding((ConstraintLayout) rootView, recordContainer, recordCover, recordTitle, recordGrade, recordVideoFlagIv, recordCount, recordPlayIv, recordDuetBtn);
    }
    // Reached only by a break. The local String reuses the label's name, which Java allows because
    // labels and variables are in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
