/*
 * Adapts a list of StarModel users into a gift ranking list for a RecyclerView. The first three
 * positions bind into podium holders that show a rank image and set their own margins. Every later
 * position binds into a normal row that shows its rank number. setData replaces the list and
 * redraws everything, and setCurrentUid decides which entry counts as the viewer's own, whose
 * follow button is hidden. pageType is compared with PublishViewModel.STAR_MODE to choose the
 * starlight text colour and the mode icon. Row taps and follow-button taps in both holder types
 * reach the single OnStarClickListener together with the model the holder last bound.
 */
package com.lorrenia.quasato.profile.starlight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import publish.PublishViewModel;

import com.lorrenia.live.model.StarModel;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ext.DimensionExtKt;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.lorrenia.starmakerapp.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfileGiftRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StarModel> models;
    /**
     * When false, every follow button is hidden and the podium starlight text is pinned to the
     * rank container.
     */
    private boolean showFollow;
    /**
     * Shows or hides the level part of each user name view.
     */
    private boolean showLevel;
    /**
     * Starts empty, so no entry is treated as the viewer's own until setCurrentUid supplies a
     * non-empty uid.
     */
    private String currentUid = "";
    /**
     * Compared on every bind with PublishViewModel.STAR_MODE's value; any other value gets the
     * orange text and the music-mode icon.
     */
    private int pageType;

    /**
     * Gets the holder's bound model: onClick for a tap on the whole row, onClickFollowState for a
     * tap on its follow button.
     */
    public interface OnStarClickListener {
        void onClick(StarModel model, int position);
        void onClickFollowState(StarModel model);
    }

    private OnStarClickListener listener;

    /**
     * The list starts empty, so getItemCount returns 0 until setData is called.
     */
    public ProfileGiftRankAdapter(Context context, int pageType, boolean showFollow, boolean showLevel, OnStarClickListener listener) {
        this.context = context;
        this.pageType = pageType;
        this.showFollow = showFollow;
        this.showLevel = showLevel;
        this.listener = listener;
        models = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // setData can store null, in which case the adapter reports no items instead of throwing.
        return models != null ? models.size() : 0;
    }

    // Position 1 uses the first layout, positions 0 and 2 the second one, the rest the normal row.
    @Override
    public int getItemViewType(int position) {
        if (position == 1) {
            return 0;
        } else if (position == 0 || position == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Switches on the holder's view type rather than the position, so the podium types 0 and 1
     * share one binding path.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StarModel model = models.get(position);
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
                FirstViewHolder firstViewHolder = ((FirstViewHolder) holder);
                // Stored on the holder so its click listeners report whatever item it currently
                // shows, even after recycling.
                firstViewHolder.model = model;

                // A model with neither portrait nor nick is drawn as an empty podium slot: default
                // avatar, with no starlight and no badge. The else branch restores visibility,
                // because a recycled holder may have been a placeholder before.
                if (model.portrait == null && model.nick == null) {
                    firstViewHolder.avatarView.setBadgeData(ResourceUtils.getDrawable(R.drawable.shape_bg_default_avatar));
                    firstViewHolder.starlightView.setVisibility(View.GONE);
                    firstViewHolder.levelBadge.setVisibility(View.GONE);
                } else {
                    firstViewHolder.avatarView.setAvatarFullData(model.portrait, getVerifiedType(model), getPendantUrl(model), getPendantType(model), "", false, model.honourIcon);
                    firstViewHolder.starlightView.setVisibility(View.VISIBLE);
                    firstViewHolder.levelBadge.setVisibility(View.VISIBLE);
                }

                // Runs for placeholders as well, so an empty slot gets a null nick here.
                firstViewHolder.nameView.setUserInfo(model.nick, model.userLevel, model.vipLevelTag(), model.vipLevelIcon());
                // The VIP name colour is used only when the model allows it; otherwise the name
                // falls back to white.
                firstViewHolder.nameView.setTextColor(model.isCanShowVipNameColor() ? model.vipNameColor() : ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.share_white));

                if (showLevel) {
                    firstViewHolder.nameView.setLevelVisibility(View.VISIBLE);
                } else {
                    firstViewHolder.nameView.setLevelVisibility(View.GONE);
                }

                // Noble styling needs both flags set; when nobleUserModel is null, this branch
                // leaves the name view as it was.
                if (model.isNoble && model.isNobleVisiable) {
                    if (model.nobleUserModel != null) {
                        firstViewHolder.nameView.setNobleUserImg(model.nobleUserModel.nobleImage);
                        // The colour animation starts only when both the base and light colours
                        // are non-empty; otherwise it is stopped.
                        if (!NumberFormatUtils.isEmpty(model.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(model.userNameColorModel.lightColor)) {
                            firstViewHolder.nameView.setNameColors(model.userNameColorModel.baseColor, model.userNameColorModel.lightColor);
                            firstViewHolder.nameView.setColorAnimationStart(true);
                        } else {
                            firstViewHolder.nameView.setColorAnimationStart(false);
                        }
                    }
                } else {
                    firstViewHolder.nameView.setNobleUserImg("");
                    firstViewHolder.nameView.setColorAnimationStart(false);
                }
                // The server's abbreviation is preferred, and the raw starlight count is formatted
                // only when sl_abbr is empty.
                if (TextUtils.isEmpty(model.sl_abbr)) {
                    firstViewHolder.starlightView.setText(NumberFormatUtils.formatNumber(model.starlight));
                } else {
                    firstViewHolder.starlightView.setText(model.sl_abbr);
                }

                // Star mode uses a colour resource; every other page type uses a fixed orange.
                if (pageType == PublishViewModel.STAR_MODE.getValue()) {
                    firstViewHolder.starlightView.setTextColor(ResourceUtils.getColor(R.color.color_ACFFFFFF));
                } else {
                    firstViewHolder.starlightView.setTextColor(Color.parseColor("#ff9828"));
                }
                // Both start and end margins are set on every bind, because positions 0 and 2
                // share view type 1 and their holders can swap. For example, position 0 clears the
                // 16dp end margin that position 2 may have left. Resulting margins: No.1 gets 16dp
                // start and 0 end, No.2 gets 9dp start and 0 end, No.3 gets 9dp start and 16dp
                // end.
                if (position == 0) {
                    firstViewHolder.rankImage.setImageResource(R.drawable.ic_gift_rank_no1);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstViewHolder.rankContainer.getLayoutParams();
                    layoutParams.setMarginStart(DimensionExtKt.dpToPx(16));
                    layoutParams.setMarginEnd(0);
                    firstViewHolder.rankContainer.setLayoutParams(layoutParams);
                } else if (position == 1) {
                    firstViewHolder.rankImage.setImageResource(R.drawable.ic_gift_rank_no2);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstViewHolder.rankContainer.getLayoutParams();
                    layoutParams.setMarginStart(DimensionExtKt.dpToPx(9));
                    layoutParams.setMarginEnd(0);
                    firstViewHolder.rankContainer.setLayoutParams(layoutParams);
                } else if (position == 2) {
                    firstViewHolder.rankImage.setImageResource(R.drawable.ic_gift_rank_no3);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstViewHolder.rankContainer.getLayoutParams();
                    layoutParams.setMarginStart(DimensionExtKt.dpToPx(9));
                    layoutParams.setMarginEnd(DimensionExtKt.dpToPx(16));
                    firstViewHolder.rankContainer.setLayoutParams(layoutParams);
                }
                setModeIcon(firstViewHolder.levelBadge);
                // The starlight view is passed in so its bottom constraint can follow whether the
                // follow button shows.
                updateFollowButton(firstViewHolder.followButton, firstViewHolder.starlightView, model);
                break;
            case 2:
                NormalViewHolder viewHolder = ((NormalViewHolder) holder);
                viewHolder.model = model;
                // Only rows with a uid are bound. A row without one just has its follow button
                // hidden, and its other views are left untouched.
                if (!TextUtils.isEmpty(model.uid)) {
                    viewHolder.avatarView.setAvatarFullData(model.portrait, getVerifiedType(model), getPendantUrl(model), getPendantType(model), "", false, model.honourIcon);
                    viewHolder.nameView.setUserInfo(model.nick, model.userLevel, model.vipLevelTag(), model.vipLevelIcon());
                    viewHolder.nameView.setTextColor(model.isCanShowVipNameColor() ? model.vipNameColor() : ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.share_white));
                    if (showLevel) {
                        viewHolder.nameView.setLevelVisibility(View.VISIBLE);
                    } else {
                        viewHolder.nameView.setLevelVisibility(View.GONE);
                    }

                    if (model.isNoble && model.isNobleVisiable) {
                        if (model.nobleUserModel != null) {
                            viewHolder.nameView.setNobleUserImg(model.nobleUserModel.nobleImage);
                            if (!NumberFormatUtils.isEmpty(model.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(model.userNameColorModel.lightColor)) {
                                viewHolder.nameView.setNameColors(model.userNameColorModel.baseColor, model.userNameColorModel.lightColor);
                                viewHolder.nameView.setColorAnimationStart(true);
                            } else {
                                viewHolder.nameView.setColorAnimationStart(false);
                            }
                        }
                    } else {
                        viewHolder.nameView.setNobleUserImg("");
                        viewHolder.nameView.setColorAnimationStart(false);
                    }
                    if (TextUtils.isEmpty(model.sl_abbr)) {
                        viewHolder.starlightView.setText(NumberFormatUtils.formatNumber(model.starlight));
                    } else {
                        viewHolder.starlightView.setText(model.sl_abbr);
                    }
                    if (pageType == PublishViewModel.STAR_MODE.getValue()) {
                        viewHolder.starlightView.setTextColor(ResourceUtils.getColor(R.color.color_ACFFFFFF));
                    } else {
                        viewHolder.starlightView.setTextColor(Color.parseColor("#ff9828"));
                    }
                    // Ranks are one-based, so position 3 shows "4".
                    viewHolder.rankView.setText(String.valueOf(position + 1));
                    viewHolder.rankView.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        viewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.color_FFA413));
                    } else if (position == 2) {
                        viewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.color_FFA413));
                    } else {
                        viewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.color_FFFFFF));
                    }
                    setModeIcon(viewHolder.levelBadge);
                    // Passing null skips the constraint changes, which apply only to the podium
                    // layout.
                    updateFollowButton(viewHolder.followButton, null, model);
                } else {
                    viewHolder.followButton.setVisibility(View.GONE);
                }
        }
    }

    // Without a visible follow button the given view is constrained to the rank container.
    private void updateFollowButton(QuasaToButton followButton, View v, StarModel model) {
        // Four outcomes. With showFollow off, the button is hidden and v is pinned. With no model
        // or uid, only the button is hidden. For the viewer's own entry, the button is hidden and
        // v is pinned. Otherwise the button shows in accent style and v's bottom constraint is
        // cleared. Pinning means v's bottom is aligned to rank_container with a 12dp margin.
        if (showFollow) {
            if (model == null || model.uid == null) {
                followButton.setVisibility(View.GONE);
            } else {
                // The emptiness check keeps an unset currentUid from matching anything, so the
                // own-entry case stays off until a uid is set.
                if (!TextUtils.isEmpty(currentUid) && currentUid.equals(model.uid)) {
                    followButton.setVisibility(View.GONE);
                    if (v != null) {
                        // The ConstraintLayout params are edited in place; the cast requires v's
                        // parent to be a ConstraintLayout.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                        layoutParams.bottomToBottom = R.id.rank_container;
                        layoutParams.bottomMargin = DimensionExtKt.dpToPx(12);
                    }
                } else {
                    // Style and label are set on every bind, because a recycled button may have
                    // shown another user's follow state.
                    int style = QuasaToButton.ButtonStyle.INSTANCE.getAccentStyle();
                    followButton.setStyle(style);
                    setFollowState(model.isFollow, followButton);
                    followButton.setVisibility(View.VISIBLE);
                    if (v != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.bottomMargin = 0;
                    }
                }
            }
        } else {
            followButton.setVisibility(View.GONE);
            if (v != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                layoutParams.bottomToBottom = R.id.rank_container;
                layoutParams.bottomMargin = DimensionExtKt.dpToPx(12);
            }
        }
    }

    /**
     * Null-safe unboxing of the pendant type: a missing model, pendant info or type gives 0.
     */
    private int getPendantType(StarModel model) {
        if (model != null && model.portraitPendantInfo != null && model.portraitPendantInfo.type != null) {
            return model.portraitPendantInfo.type;
        } else {
            return 0;
        }
    }

    /**
     * Returns the pendant URL, or an empty string when any link in the chain is null.
     */
    private String getPendantUrl(StarModel model) {
        if (model != null && model.portraitPendantInfo != null && model.portraitPendantInfo.url != null) {
            return model.portraitPendantInfo.url;
        } else {
            return "";
        }
    }

    /**
     * Returns the verified type, or 0 when the model, its verified info or the boxed type is null.
     */
    private int getVerifiedType(StarModel model) {
        if (model != null && model.verifiedInfoModel != null && model.verifiedInfoModel.verifiedType != null) {
            return model.verifiedInfoModel.verifiedType;
        } else {
            return 0;
        }
    }

    /**
     * Sets the badge icon from pageType: the star-mode drawable in star mode, otherwise the
     * music-mode drawable.
     */
    private void setModeIcon(ImageView view) {
        if (pageType == PublishViewModel.STAR_MODE.getValue()) {
            view.setImageResource(com.lorrenia.quasato.general.R.drawable.ic_gift_rank_star_mode);
        } else {
            view.setImageResource(com.lorrenia.livelib.R.drawable.ic_gift_rank_music_mode);
        }
    }

    /**
     * A followed user gets the "following" label and a button that cannot be clicked; otherwise
     * the button shows "follow" and accepts clicks.
     */
    private void setFollowState(boolean isFollow, QuasaToButton followButton) {
        if (isFollow) {
            followButton.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.profile_me_following));
            followButton.setClickAble(false);
        } else {
            followButton.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.profile_me_follow));
            followButton.setClickAble(true);
        }
    }

    /**
     * View types 0 and 1 both create a FirstViewHolder, from the first and second podium layouts.
     * Any other type gets a normal row. For a list of five, positions 0 to 4 give types 1, 0, 1,
     * 2, 2. The inflated view is not attached to the parent, because RecyclerView attaches it
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_gift_rank_first_layout, parent, false);
            holder = new FirstViewHolder(view, listener);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_gift_rank_second_layout, parent, false);
            holder = new FirstViewHolder(view, listener);
        } else {
            View view = inflater.inflate(R.layout.item_gift_rank_normal_layout, parent, false);
            holder = new NormalViewHolder(view, listener);
        }

        return holder;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so the caller must report later
     * changes to that list through this adapter.
     */
    public void setData(List<StarModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a rebind; the new uid takes effect the next time rows bind, so set it
     * before setData.
     */
    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * Podium holder used for the first three positions. Its views are looked up once here, and
     * model is reassigned on each bind.
     */
    static class FirstViewHolder extends RecyclerView.ViewHolder {
        BadgeAvatarView avatarView;
        UserNameView nameView;
        TextView starlightView;
        ImageView levelBadge;
        ImageView rankImage;
        QuasaToButton followButton;
        OnStarClickListener listener;
        StarModel model;
        View rankContainer;

        FirstViewHolder(View view, OnStarClickListener listener) {
            super(view);
            this.listener = listener;
            avatarView = view.findViewById(R.id.civ_avatar);
            nameView = view.findViewById(R.id.tv_name);
            starlightView = view.findViewById(R.id.tv_starlight);
            rankImage = view.findViewById(R.id.iv_rank);
            followButton = view.findViewById(R.id.btn_follow_state);
            levelBadge = view.findViewById(R.id.iv_level_badge);
            rankContainer = view.findViewById(R.id.rank_container);
            // Both listeners read the model field when clicked, not when created, so they always
            // report the latest bound item.
            view.setOnClickListener(this::onItemClick);
            followButton.setOnClickListener(new QuasaToButton.ClickListener() {
                @Override
                public void onClick(@NotNull View v) {
                    if (listener != null) listener.onClickFollowState(model);
                }
            });
        }

        private void onItemClick(View v) {
            // Taps are ignored on empty podium slots and on rows without a uid, so the listener
            // never gets a placeholder.
            if (listener == null || model == null || TextUtils.isEmpty(model.uid)) {
                return;
            }
            // getAdapterPosition can return RecyclerView.NO_POSITION while the holder's position
            // is pending a layout update.
            listener.onClick(model, getAdapterPosition());
        }
    }

    /**
     * Normal-row holder. Unlike FirstViewHolder, its row tap forwards the model without checking
     * it or its uid, so the listener may get an entry with an empty uid.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        BadgeAvatarView avatarView;
        UserNameView nameView;
        TextView starlightView;
        TextView rankView;
        QuasaToButton followButton;
        OnStarClickListener listener;
        StarModel model;
        ImageView levelBadge;

        NormalViewHolder(View view, OnStarClickListener listener) {
            super(view);
            this.listener = listener;
            avatarView = view.findViewById(R.id.civ_avatar);
            nameView = view.findViewById(R.id.tv_name);
            starlightView = view.findViewById(R.id.tv_starlight);
            rankView = view.findViewById(R.id.tv_rank);
            levelBadge = view.findViewById(R.id.iv_level_badge);
            followButton = view.findViewById(R.id.btn_follow_state);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClick(model, getAdapterPosition());
            });
            followButton.setOnClickListener(new QuasaToButton.ClickListener() {
                @Override
                public void onClick(@NotNull View v) {
                    // Forwards the bound model, which can be null if the holder is tapped before
                    // its first bind.
                    if (listener != null) listener.onClickFollowState(model);
                }
            });
        }
    }

}
