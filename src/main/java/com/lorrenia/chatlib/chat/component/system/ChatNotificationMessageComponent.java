/*
 * Renders a system or notification row in the chat list. NotificationMessageModel.update fills the
 * model from a message entity and its extra data: text, optional button label, action URL,
 * deeplink, color and replacement rules. onBindData writes the text and sets colors and
 * background. When there is a button label, it appends that label as a tappable span, and the
 * handler is chosen by action URL prefix, deeplink or button type. Taps go to the ChatInteraction
 * passed at construction, while handlers that test for it do nothing when it is null. Replacement
 * rules then rewrite substrings into links, and show analytics fire once per model.
 */
package com.lorrenia.chatlib.chat.component.system;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.quavarex.lego.LegoComponent;
import com.lorrenia.chatlib.bean.ReplaceBean;
import com.lorrenia.chatlib.bean.message.OfficialTipsBean;
import com.lorrenia.chatlib.chat.component.SkinAwareComponent;
import com.lorrenia.chatlib.chat.component.text.ChatInteraction;
import com.lorrenia.chatlib.chat.model.MessageModel;
import com.lorrenia.imsdk.entity.MissiveEntity;
import com.lorrenia.imsdk.entity.UserEntity;
import com.lorrenia.imsdk.entity.content.CreateGroupContentEntity;
import com.lorrenia.imsdk.entity.content.JoinGroupContentEntity;
import com.lorrenia.imsdk.entity.content.KickUserContentEntity;
import com.lorrenia.imsdk.entity.content.LeaveGroupContentEntity;
import com.lorrenia.imsdk.entity.content.NotifyContentEntity;
import com.lorrenia.imsdk.entity.content.TextContentEntity;
import com.lorrenia.imsdk.entity.content.UpdateGroupContentEntity;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2;
import com.lorrenia.quasato.shared.resource.R;
import com.lorrenia.quasato.user.UserManager;

import java.util.List;

import kotlin.text.StringsKt;

import skin.SkinResources;

import app.deeplink.DeeplinkRouter;

import bucket.BucketViewModel;

public class ChatNotificationMessageComponent extends LegoComponent<ChatNotificationMessageComponent.ViewHolder, ChatNotificationMessageComponent.NotificationMessageModel>
    implements SkinAwareComponent {
  /**
   * Receives every tap from this row. It is null when the no-argument constructor is used, so
   * handlers test it before calling.
   */
  private ChatInteraction mInteraction;
  private SkinResources.SkinInfo skinInfo;
  /**
   * Prefixes matched with startsWith against the model's action URL in onBindData; the ones ending
   * in "?" carry query parameters that the check methods read on tap.
   */
  private final String ACTION_URI_KEYBOARD = "action://chat/keyboard?";
  private final String ACTION_URI_GIFT = "action://chat/gift";
  private final String ACTION_URI_TIPS = "action://chat/msg_tips";
  private final String ACTION_URI_FOLLOW = "action://chat/follow";
  private final String ACTION_URI_INVITE_COLLAB = "action://chat/invite_collab";
  private final String ACTION_URI_FAMILY_INVITE = "action://chat/family_invite?";
  private final String ACTION_URI_FAMILY_JOIN = "action://chat/family_join?";
  private final String ACTION_URI_RELATION_SHIP_BOX_PAGE = "action://chat/relationship_box";
  /**
   * Query parameter names read from action URLs: the prefilled input, the target id, and the user
   * id compared with the current user.
   */
  private final String KEY_INPUT = "input";
  private final String KEY_ID = "id";
  private final String USER_ID = "user_id";

  public ChatNotificationMessageComponent(ChatInteraction mInteraction) {
    this.mInteraction = mInteraction;
  }

  /** A list that only shows the notices (the message picker): their links do nothing. */
  public ChatNotificationMessageComponent() {
    this(null);
  }

  private void checkIsFamilyInvite(String actionUrl) {
    if (actionUrl != null && !actionUrl.isEmpty()) {
      if (actionUrl.startsWith(ACTION_URI_FAMILY_INVITE)) {
        Uri uriObj = DeepLinkValidator.parseUri(actionUrl);
        String id = DeepLinkValidator.getQueryParameter(uriObj, KEY_ID);
        if (id != null) {
          if (this.mInteraction != null) {
            this.mInteraction.onFamilyInvite(id);
          }
        }
      }
    }
  }

  /**
   * Same flow as checkIsFamilyInvite, but matches the family-join prefix and forwards the "id"
   * value to onFamilyJoin.
   */
  private void checkIsFamilyJoin(String actionUrl) {
    if (actionUrl != null && !actionUrl.isEmpty()) {
      if (actionUrl.startsWith(ACTION_URI_FAMILY_JOIN)) {
        Uri uriObj = DeepLinkValidator.parseUri(actionUrl);
        String id = DeepLinkValidator.getQueryParameter(uriObj, KEY_ID);
        if (id != null) {
          if (this.mInteraction != null) {
            this.mInteraction.onFamilyJoin(id);
          }
        }
      }
    }
  }

  /**
   * On tap, reads the "input" query parameter from a keyboard action URL and hands it to
   * onPullUpKeyboard; a URL without that parameter does nothing.
   */
  private void checkIsPullUpKeyboard(String actionUrl) {
    if (actionUrl != null && !actionUrl.isEmpty()) {
      if (actionUrl.startsWith(ACTION_URI_KEYBOARD)) {
        Uri uriObj = DeepLinkValidator.parseUri(actionUrl);
        String input = DeepLinkValidator.getQueryParameter(uriObj, KEY_INPUT);
        if (input != null) {
          if (this.mInteraction != null) {
            this.mInteraction.onPullUpKeyboard(input);
          }
        }
      }
    }
  }

  public Boolean getHasPageBackground() {
    return hasBackground;
  }


  /**
   * Sends a click event with source_page "family_msg" and the tapped deeplink as game_name; empty
   * deeplinks send nothing.
   */
  private void onClickLogger(String msg) {
    if (TextUtils.isEmpty(msg))
      return;
    String type = "family_msg";
    String uniqueTag = type + msg;

    AnalyticsTracker2.EventBuilder eb = new AnalyticsTracker2.EventBuilder()
      .put("source_page", type)
      .put("game_name", msg);

    AnalyticsTracker2.Companion.track("common_game_position_click", eb);
  }

  /**
   * Show-event counterpart of onClickLogger, called from onBindData once per replacement rule the
   * first time a model is bound.
   */
  private void onShowLogger(String msg) {
    if (TextUtils.isEmpty(msg))
      return;
    String type = "family_msg";
    AnalyticsTracker2.EventBuilder eb = new AnalyticsTracker2.EventBuilder()
      .put("source_page", type)
      .put("game_name", msg);

    AnalyticsTracker2.Companion.track("common_game_position_show", eb);
  }

  /**
   * Applies one replacement rule in place. It finds the first case-sensitive match of srcText,
   * replaces it with replaceText, then searches for replaceText from the start and links that
   * range. Example: "Join Team now", src "Team", replace "Team A" spans 5..11. Any exception stops
   * this rule and leaves the builder as it was at that point.
   */
  private void setReplaceSpan(ViewHolder holder, SpannableStringBuilder builder, ReplaceBean replaceBean) {

    String text = replaceBean.srcText;
    String replaceText = replaceBean.replaceText;

    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(replaceText))
      return;

    try {
      // indexOf returns -1 when srcText is absent, so the rule is skipped without changing the
      // text.
      int start = StringsKt.indexOf(builder, text, 0, false);
      int end = start + text.length();

      if (start < 0 || end < 0) return;

      builder.replace(start, end, replaceText);

      start = StringsKt.indexOf(builder, replaceText, 0, false);
      end = start + replaceText.length();

      if (start < 0 || end < 0) return;

      // Opens the rule's own deeplink with the row's context, so each linked range routes
      // independently.
      PlainClickableSpan span = new PlainClickableSpan() {
        @Override
        public void onClick(View view) {
          DeeplinkRouter.liveOpenHelper.open(holder.itemView.getContext(), replaceBean.deeplink);
        }
      };

      ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.G0));

      builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Copies the view's current text, which may already hold the button span from setClickSpan, so
   * both links survive. The movement method is needed for ClickableSpan taps, and the transparent
   * highlight hides the press color.
   */
  private void setReplaceSpans(ViewHolder holder, NotificationMessageModel model) {
    SpannableStringBuilder msgSpan = new SpannableStringBuilder(holder.textView.getText());

    for (ReplaceBean replace : model.replaceBeans) {
      setReplaceSpan(holder, msgSpan, replace);
    }
    holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    holder.textView.setText(msgSpan);
    holder.textView.setHighlightColor(Color.TRANSPARENT);
  }

  @Override
  public void setHasPageBackground(Boolean hasBackground) {
    this.hasBackground = hasBackground;
  }

  @Nullable
  @Override
  public SkinResources.SkinInfo getSkinInfo() {
    return skinInfo;
  }

  @Override
  public void setSkinInfo(@Nullable SkinResources.SkinInfo skinInfo) {
    this.skinInfo = skinInfo;
  }

  /**
   * Inflated with attachToRoot false because RecyclerView attaches item views itself.
   */
  @Override
  public ViewHolder getViewHolder(ViewGroup parent) {
    View view = ResourceUtils.getLayoutInflater().inflate(com.lorrenia.chatlib.R.layout.chat_item_notification, parent, false);
    return new ViewHolder(view);
  }

  /**
   * Chooses between two default text colors at bind time; set by the host through
   * setHasPageBackground.
   */
  private boolean hasBackground = false;

  /**
   * Holders are recycled, so text, visibility, drawable, background and color are reset on each
   * bind. The order matters: plain text first, then setClickSpan rebuilds text plus button, then
   * replacement rules edit that combined text.
   */
  @Override
  public void onBindData(ViewHolder holder, final NotificationMessageModel model) {
    holder.textView.setText(model.text);
    holder.textView.setVisibility(View.VISIBLE);

    // The highlighted flag switches both the leading drawable and the row background together.
    if (model.highlighted) {
      holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.chatlib.R.drawable.z0, 0, 0, 0);
      holder.rootView.setBackgroundResource(com.lorrenia.chatlib.R.color.q);
    } else {
      holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
      holder.rootView.setBackgroundResource(com.lorrenia.chatlib.R.color.r);
    }

    // Bucket messages take their own path. They get only the notification-button span and the
    // background-based color, and the early return skips replacement rules and show logging.
    if (model.getMissive() != null && BucketViewModel.isBucketMessage(model.getMissive())) {
      if (!TextUtils.isEmpty(model.button)) {
        setClickSpan(holder, model, new PlainClickableSpan() {
          @Override
          public void onClick(View widget) {
            if (mInteraction != null)
              mInteraction.onNotificationButtonClick(model);
          }
        }, com.lorrenia.chatlib.R.color.a);
      }
      if (hasBackground) {
        holder.textView.setTextColor(ResourceUtils.getColor(com.lorrenia.chatlib.R.color.o));
      } else {
        holder.textView.setTextColor(ResourceUtils.getColor(com.lorrenia.chatlib.R.color.p));
      }
      return;
    } else {
      // 后台配置的字体颜色优先
      if (model.textColor != null) {
        holder.textView.setTextColor(model.textColor);
      } else if (model.highlighted) {
        holder.textView.setTextColor(ResourceUtils.getColor(R.color.e1));
      } else if (hasBackground) {
        holder.textView.setTextColor(ResourceUtils.getColor(com.lorrenia.chatlib.R.color.o));
      } else {
        holder.textView.setTextColor(ResourceUtils.getColor(com.lorrenia.chatlib.R.color.p));
      }

      // A span is added only when a button label exists. A non-empty action URL takes precedence
      // over the deeplink, which takes precedence over the buttonType checks. A URL matching no
      // known prefix leaves the text plain.
      if (!TextUtils.isEmpty(model.button)) {
        if(!TextUtils.isEmpty(model.actionUrl)){
          if (model.actionUrl.startsWith(ACTION_URI_KEYBOARD)) {
            Uri uriObj = DeepLinkValidator.parseUri(model.actionUrl);
            String userId = DeepLinkValidator.getQueryParameter(uriObj, USER_ID);
            // 只有不是自己时才显示
            if (userId == null || !userId.equals(UserManager.UserManager.getCurrentUserId())) {
              setClickSpan(holder, model, new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                  checkIsPullUpKeyboard(model.actionUrl);
                }
              }, R.color.G0);
            }
          }else if (model.actionUrl.startsWith(ACTION_URI_GIFT)) {
            setClickSpan(holder, model, new PlainClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (mInteraction != null) {
                  mInteraction.onGiftClick();
                }
              }
            }, R.color.G0);
          }else if (model.actionUrl.startsWith(ACTION_URI_TIPS)) {
            setClickSpan(holder, model, new PlainClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (mInteraction != null) {
                  mInteraction.onMsgTipsClick(model.expandTopicTip);
                }
              }
            }, R.color.G0);
          }else if (model.actionUrl.startsWith(ACTION_URI_FOLLOW)) {
            // The follow link is offered only while the interaction reports not following;
            // otherwise the text stays without a link.
            if (!mInteraction.isFollowing()) {
              setClickSpan(holder, model, new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                  if (mInteraction != null) {
                    mInteraction.onFollowClick();
                  }
                }
              }, R.color.G0);
            }
          }
          else if(model.actionUrl.startsWith(ACTION_URI_INVITE_COLLAB)){
            setClickSpan(holder, model, new PlainClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (mInteraction != null) {
                  mInteraction.onInviteCollabClick();
                }
              }
            }, R.color.G0);
          }else if (model.actionUrl.startsWith(ACTION_URI_FAMILY_INVITE)) {
            // Uses the same user_id rule as the keyboard prefix, so the link is hidden on an
            // invite aimed at the current user.
            Uri uriObj = DeepLinkValidator.parseUri(model.actionUrl);
            String userId = DeepLinkValidator.getQueryParameter(uriObj, USER_ID);
            if (userId == null || !userId.equals(UserManager.UserManager.getCurrentUserId())) {
              setClickSpan(holder, model, new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                  checkIsFamilyInvite(model.actionUrl);
                }
              }, R.color.G0);
            }
          } else if (model.actionUrl.startsWith(ACTION_URI_FAMILY_JOIN)) {
            Uri uriObj = DeepLinkValidator.parseUri(model.actionUrl);
            String userId = DeepLinkValidator.getQueryParameter(uriObj, USER_ID);
            if (userId == null || !userId.equals(UserManager.UserManager.getCurrentUserId())) {
              setClickSpan(holder, model, new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                  checkIsFamilyJoin(model.actionUrl);
                }
              }, R.color.G0);
            }
          } else if(model.actionUrl.startsWith(ACTION_URI_RELATION_SHIP_BOX_PAGE)) {
            setClickSpan(holder, model, new PlainClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (mInteraction != null) {
                  mInteraction.onRelationshipBoxClick();
                }
              }
            }, R.color.G0);
          }
        } else if (!TextUtils.isEmpty(model.deeplink)) {
          // Logs the click before routing, using the tapped view's context.
          setClickSpan(holder, model, new PlainClickableSpan() {
            @Override
            public void onClick(View widget) {
              onClickLogger(model.deeplink);
              DeeplinkRouter.liveOpenHelper.open(widget.getContext(), model.deeplink);
            }
          }, R.color.G0);
        }else  if (model.isFollowType()) {
          // followHandled remembers that the link was once offered. If the user follows and the
          // row rebinds, it stays visible as plain text. If the first bind already finds the user
          // following, or there is no interaction, the whole row is hidden.
          if (mInteraction != null && !mInteraction.isFollowing()) {
            model.followHandled = true;
            setClickSpan(holder, model, new PlainClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (mInteraction != null) {
                  mInteraction.onFollowClick();
                }
              }
            }, R.color.G0);
          } else {
            if (!model.followHandled)
              holder.textView.setVisibility(View.GONE);
          }
        } else if ("post".equals(model.buttonType)) {
          // Button types come from the extra data or fromOfficialTips; "stranger_desc" passes
          // expandTopicTip, which may be null.
          setClickSpan(holder, model, new PlainClickableSpan() {
            @Override
            public void onClick(View widget) {
              if (mInteraction != null) {
                mInteraction.onPostClick();
              }
            }
          }, R.color.G0);
        } else if ("stranger_desc".equals(model.buttonType)) {
          setClickSpan(holder, model, new PlainClickableSpan() {
            @Override
            public void onClick(View widget) {
              if (mInteraction != null) {
                mInteraction.onStrangerDescClick(model.expandTopicTip);
              }
            }
          }, R.color.G0);
        } else if (model.invitedUsers != null && !model.invitedUsers.isEmpty()) {
          setClickSpan(holder, model, new PlainClickableSpan() {
            @Override
            public void onClick(View widget) {
              if (mInteraction != null) {
                mInteraction.onInvitedUsersClick(model.invitedUsers);
              }
            }
          }, R.color.G0);
        }
      }
    }

    // Runs after any button span so rules rewrite the combined text; setReplaceSpans starts from
    // what the view currently shows.
    if (model.replaceBeans != null && !model.replaceBeans.isEmpty()) {
      setReplaceSpans(holder, model);
    }

    // showLogged lives on the model, so rebinding the same model does not resend show events; one
    // event is sent per rule.
    if (!model.showLogged) {
      model.showLogged = true;
      if (model.replaceBeans != null && !model.replaceBeans.isEmpty()) {
        for (ReplaceBean replace : model.replaceBeans) {
          onShowLogger(replace.deeplink);
        }
      }
    }
  }

  /**
   * Rebuilds the text from the model as text, a space, then the button, and spans only the button
   * part. Example: text "Alice joined" (12) and button "Say hi" (6) give start 13 and end 19. Any
   * text previously set on the view is replaced.
   */
  private void setClickSpan(ViewHolder holder, NotificationMessageModel model, ClickableSpan span, int colorRes) {

    final String spitter = " ";
    int start = (model.text + spitter).length(), end = start + model.button.length();

    String msg = model.text + spitter + model.button;
    SpannableStringBuilder msgSpan = new SpannableStringBuilder(msg);
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ResourceUtils.getColor(colorRes));

    msgSpan.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    msgSpan.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    holder.textView.setText(msgSpan);
    holder.textView.setHighlightColor(Color.TRANSPARENT);
  }

  /**
   * Keeps ClickableSpan's default link drawing from super, then removes any shadow layer and
   * background fill so pressed or drawn links show no box.
   */
  private static abstract class PlainClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.clearShadowLayer();
      ds.bgColor = Color.TRANSPARENT;
    }
  }

  /**
   * Filled by update or fromOfficialTips and read by onBindData; fields left null or empty make
   * the matching bind branch fall through.
   */
  public static class NotificationMessageModel extends MessageModel {
    /**
     * When set, a bucket text message sent by the current user gets a button label in update.
     */
    public boolean canTranslate;
    public String text;
    public String button;
    public String actionUrl;
    public String expandTopicTip;
    public String deeplink;
    public String buttonType;
    public boolean highlighted = false;
    @Nullable
    public List<UserEntity> invitedUsers;

    /**
     * Parsed from the extra color value; in the non-bucket path it overrides every other color
     * choice.
     */
    public Integer textColor;
    @Nullable
    public List<ReplaceBean> replaceBeans;

    @Nullable
    public String minAndroidVersion;

    /**
     * With a null bean, the text and button fall back to string resources and expandTopicTip stays
     * null. Either way buttonType is "stranger_desc", so a tap reaches onStrangerDescClick.
     */
    public static NotificationMessageModel fromOfficialTips(OfficialTipsBean tipsBean) {
      NotificationMessageModel message = new NotificationMessageModel();
      if (tipsBean == null) {
        message.text = ResourceUtils.getString(R.string.S8);
        message.button = ResourceUtils.getString(R.string.U7);
      } else {
        message.text = tipsBean.getText();
        message.button = tipsBean.getKeyword();
        message.expandTopicTip = tipsBean.getFullText();
      }
      message.highlighted = false;
      message.buttonType = "stranger_desc";
      return message;
    }

    public boolean isFollowType() {
      return "follow".equals(buttonType);
    }

    /**
     * Stays on the model across rebinds; see the follow branch of onBindData for how it keeps the
     * row visible.
     */
    @Nullable
    public boolean followHandled;

    @Nullable
    public boolean showLogged;

    /**
     * super.update runs first, and extraBean is read afterwards. Bucket messages get fixed text,
     * self or sender-formatted. Other messages take text from the content type, then copy fields
     * from the extra data.
     */
    @Override
    public void update(@Nullable MissiveEntity missiveEntity) {
      super.update(missiveEntity);
      if (missiveEntity != null) {
        if (BucketViewModel.isBucketMessage(missiveEntity)) {
          if (isSelf()) {
            text = ResourceUtils.getString(R.string.Bl0);
            if (canTranslate && missiveEntity.getContent() instanceof TextContentEntity) {
              button = ResourceUtils.getString(R.string.a60);
            }
          } else {
            text = ResourceUtils.formatString(R.string.Rg, getSenderName());
          }
        } else {
          // Color.parseColor throws on an unrecognised color string; the exception is swallowed
          // and textColor keeps its previous value.
          if (extraBean.colorValue != null) {
            try {
              textColor = Color.parseColor(extraBean.colorValue);
            } catch (Exception e) {

            }
          }
          if (missiveEntity.getContent() instanceof CreateGroupContentEntity) {
            CreateGroupContentEntity entity = (CreateGroupContentEntity) missiveEntity.getContent();
            text = entity.getText();
          } else if (missiveEntity.getContent() instanceof JoinGroupContentEntity) {
            JoinGroupContentEntity entity = (JoinGroupContentEntity) missiveEntity.getContent();
            // Group-join notices prefer the new text when it is non-empty, and invited users are
            // copied only when the entity asks for mention text.
            if (!TextUtils.isEmpty(entity.getNewText())) {
              text = entity.getNewText();
            } else {
              text = entity.getText();
            }

            if (entity.getSendMentionText()) {
              invitedUsers = entity.getInvitedUsers();
            }

            if (invitedUsers != null && !invitedUsers.isEmpty()) {
              button = ResourceUtils.getString(R.string.Rn);
            }

          } else if (missiveEntity.getContent() instanceof LeaveGroupContentEntity) {
            LeaveGroupContentEntity entity = (LeaveGroupContentEntity) missiveEntity.getContent();

            text = entity.getText();
          } else if (missiveEntity.getContent() instanceof KickUserContentEntity) {
            KickUserContentEntity entity = (KickUserContentEntity) missiveEntity.getContent();

            text = entity.getText();
          } else if (missiveEntity.getContent() instanceof UpdateGroupContentEntity) {
            UpdateGroupContentEntity entity = (UpdateGroupContentEntity) missiveEntity.getContent();

            text = entity.getText();
          } else if (missiveEntity.getContent() instanceof NotifyContentEntity) {
            NotifyContentEntity entity = (NotifyContentEntity) missiveEntity.getContent();
            text = entity.getText();
            if (missiveEntity.getExtra() != null && !TextUtils.isEmpty(missiveEntity.getExtra())) {
              try {
                if (!TextUtils.isEmpty(extraBean.button)) button = extraBean.button;
                if (!TextUtils.isEmpty(extraBean.actionUrl)) actionUrl = extraBean.actionUrl;
                if (!TextUtils.isEmpty(extraBean.buttonType)) buttonType = extraBean.buttonType;
                if (!TextUtils.isEmpty(extraBean.expandTopicTip)) expandTopicTip = extraBean.expandTopicTip;
              } catch (JsonSyntaxException e) {
                // ignored
              }
            }
          }
          // Runs for every non-bucket content type with extra data. Only non-empty values
          // overwrite, so earlier values stay when the extra data omits them, while replaceBeans
          // is assigned as is and may become null.
          if (!TextUtils.isEmpty(missiveEntity.getExtra())) {
            try {
              if (!TextUtils.isEmpty(extraBean.button)) button = extraBean.button;
              if (!TextUtils.isEmpty(extraBean.actionUrl)) actionUrl = extraBean.actionUrl;
              if (!TextUtils.isEmpty(extraBean.deeplink)) deeplink = extraBean.deeplink;

              if (!TextUtils.isEmpty(extraBean.minAndroidVersion)) minAndroidVersion = extraBean.minAndroidVersion;

              if (!TextUtils.isEmpty(extraBean.expandTopicTip)) expandTopicTip = extraBean.expandTopicTip;
              replaceBeans = extraBean.replaceList;
            } catch (JsonSyntaxException e) {
              // ignored
            }
          }
        }
      }
    }
  }

  /**
   * Looks the text and root views up once per holder so binds reuse them.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ViewGroup rootView;

    public ViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(com.lorrenia.chatlib.R.id.ze);
      rootView = itemView.findViewById(com.lorrenia.chatlib.R.id.L2);
    }
  }
}
