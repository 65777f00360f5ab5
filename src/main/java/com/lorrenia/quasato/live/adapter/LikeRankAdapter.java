/*
 * Feeds a RecyclerView with a ranked list of StarModel users. The entry at position 0 is inflated
 * into its own layout and bound by FirstViewHolder. Every later entry uses a second layout bound
 * by NormalViewHolder, which also shows a 1-based rank number and, for positions 1 and 2, a badge.
 * The list and the viewer's uid come in through setSongs and setCurrentUid. Row taps and
 * follow-button taps from both holder types go to the one ItemClickListener passed to the
 * constructor.
 */
package com.lorrenia.quasato.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.live.model.StarModel;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LikeRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced by reference in setSongs and starts empty, so the count is 0 before data arrives.
     * setSongs may also store null, which getItemCount treats as empty.
     */
    private List<StarModel> songs;
    private ItemClickListener listener;
    /**
     * The viewer's uid, empty by default. While it is empty no row counts as the viewer's own, so
     * every non-null model gets a follow button.
     */
    private String currentUid = "";

    /**
     * Holder for the row at position 0. Its click listeners are created once here and read the
     * model field at click time, so they report whichever model was bound last.
     */
    static class FirstViewHolder extends RecyclerView.ViewHolder {

        StarModel model;
        BadgeAvatarView avatar;
        com.lorrenia.quasato.user.view.UserNameView nameView;
        TextView infoView;
        TextView abbrView;
        QuasaToButton followButton;
        TextView statusView;
        ItemClickListener listener;

        FirstViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            avatar = itemView.findViewById(com.lorrenia.starmakerapp.R.id.FP);
            nameView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.hP);
            abbrView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.MN);
            followButton = itemView.findViewById(com.lorrenia.starmakerapp.R.id.dO);
            infoView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.yO);
            statusView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.tB);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read when the click happens, so it reflects moves
                        // since binding. It can be RecyclerView.NO_POSITION while the row is being
                        // removed.
                        listener.onClick(model, getAdapterPosition());
                    }
                }
            });

            followButton.setOnClickListener(new QuasaToButton.ClickListener() {
                @Override
                public void onClick(@NotNull View v) {
                    if (listener != null) {
                        // Only the model is reported. The button's look changes only when the row
                        // is bound again, since updateFollowButton is called from onBindViewHolder
                        // alone.
                        listener.onClickFollowState(model);
                    }
                }

            });
        }
    }

    /**
     * Holder for positions 1 and up. It has the same click wiring as FirstViewHolder, plus
     * rankBadge and rankView for the position number.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {

        StarModel model;
        ImageView rankBadge;
        BadgeAvatarView avatar;
        com.lorrenia.quasato.user.view.UserNameView nameView;
        TextView abbrView;
        TextView rankView;
        QuasaToButton followButton;
        TextView statusView;
        ItemClickListener listener;

        NormalViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            rankBadge = itemView.findViewById(com.lorrenia.starmakerapp.R.id.Ub);
            avatar = itemView.findViewById(com.lorrenia.starmakerapp.R.id.FP);
            nameView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.hP);
            abbrView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.MN);
            rankView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.yO);
            followButton = itemView.findViewById(com.lorrenia.starmakerapp.R.id.dO);
            statusView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.tB);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(model, getAdapterPosition());
                    }
                }
            });

            followButton.setOnClickListener(new QuasaToButton.ClickListener() {
                @Override
                public void onClick(@NotNull View v) {
                    if (listener != null) {
                        listener.onClickFollowState(model);
                    }
                }
            });
        }
    }

    /**
     * The listener has no setter, so every holder made in onCreateViewHolder shares this instance
     * for the adapter's lifetime.
     */
    public LikeRankAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        songs = new ArrayList<>();
    }

    /**
     * Hides the button when the model is null, and on the viewer's own row (uid equals currentUid,
     * checked only when currentUid is non-empty). Otherwise it applies the accent style and shows
     * one of two texts: not clickable when model.isFollow is set, clickable when it is not. Every
     * path sets visibility explicitly because a reused holder may still carry the previous row's
     * state.
     */
    private void updateFollowButton(QuasaToButton button, StarModel model) {
        if (model == null) {
            button.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(currentUid) && currentUid.equals(model.uid)) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setStyle(QuasaToButton.ButtonStyle.INSTANCE.getAccentStyle());
        if (model.isFollow) {
            button.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.rl));
            button.setClickAble(false);
        } else {
            button.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.hl));
            button.setClickAble(true);
        }
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Walks model, portraitPendantInfo and the boxed type, returning 0 when any link is null so
     * unboxing cannot throw.
     */
    private int getPendantType(StarModel model) {
        if(model != null && model.portraitPendantInfo != null && model.portraitPendantInfo.type != null){
            return model.portraitPendantInfo.type;
        }
        return 0;
    }

    /**
     * Same null walk for the pendant url, falling back to an empty string.
     */
    private String getPendantUrl(StarModel model) {
        if(model != null && model.portraitPendantInfo != null && model.portraitPendantInfo.url != null) {
            return model.portraitPendantInfo.url;
        }
        return "";
    }

    /**
     * Same null walk for the verified type, falling back to 0.
     */
    private int getVerifiedType(StarModel model) {
        if (model != null && model.verifiedInfoModel != null && model.verifiedInfoModel.verifiedType != null){
            return model.verifiedInfoModel.verifiedType;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Guards against null because setSongs stores whatever reference it is given.
        return songs != null ? songs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the top entry gets type 0; with 5 entries the types are 0,1,1,1,1.
        // onCreateViewHolder and onBindViewHolder both depend on exactly these two values.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StarModel model = songs.get(position);

        // Branching on the holder's own type rather than on position keeps each cast matched to
        // the class that onCreateViewHolder built.
        if (holder.getItemViewType() == 0) {
            FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
            firstViewHolder.model = model;
            firstViewHolder.avatar.setAvatarInfoByBadgeType(model.portrait, getVerifiedType(model), getPendantUrl(model), getPendantType(model));
            firstViewHolder.nameView.setUserInfo(model.nick, model.userLevel, model.vipLevelTag(), model.vipLevelIcon());
            firstViewHolder.nameView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1));

            // Noble decoration applies only when the user is noble and isNobleVisiable is set. The
            // color animation starts only when both the base and light name colors are non-empty.
            if (model.isNoble && model.isNobleVisiable) {
                if (model.nobleUserModel != null) {
                    firstViewHolder.nameView.setNobleUserImg(model.nobleUserModel.nobleImage);
                    if(!NumberFormatUtils.isEmpty(model.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(model.userNameColorModel.lightColor)){
                        firstViewHolder.nameView.setNameColors(model.userNameColorModel.baseColor, model.userNameColorModel.lightColor);
                        firstViewHolder.nameView.setColorAnimationStart(true);
                    } else {
                        firstViewHolder.nameView.setColorAnimationStart(false);
                    }
                }

            }else{
                // Clears the noble image and stops the animation so a reused holder does not keep
                // a previous noble user's look.
                firstViewHolder.nameView.setNobleUserImg("");
                firstViewHolder.nameView.setColorAnimationStart(false);
            }
            firstViewHolder.infoView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.n));
            firstViewHolder.abbrView.setText(model.sl_abbr);
            firstViewHolder.abbrView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.p));

            firstViewHolder.statusView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.ee0));
            updateFollowButton(firstViewHolder.followButton, model);
        } else {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.model = model;
            normalViewHolder.avatar.setAvatarInfoByBadgeType(model.portrait, getVerifiedType(model), getPendantUrl(model), getPendantType(model));
            normalViewHolder.nameView.setUserInfo(model.nick, model.userLevel, model.vipLevelTag(), model.vipLevelIcon());
            // Lower rows use the model's VIP name color when isCanShowVipNameColor allows it; the
            // top row above always uses the default color.
            normalViewHolder.nameView.setTextColor(model.isCanShowVipNameColor() ? model.vipNameColor() :ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1));
            if (model.isNoble && model.isNobleVisiable) {
                if (model.nobleUserModel != null) {
                    normalViewHolder.nameView.setNobleUserImg(model.nobleUserModel.nobleImage);
                    if(!NumberFormatUtils.isEmpty(model.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(model.userNameColorModel.lightColor)){
                        normalViewHolder.nameView.setNameColors(model.userNameColorModel.baseColor, model.userNameColorModel.lightColor);
                        normalViewHolder.nameView.setColorAnimationStart(true);
                    } else {
                        normalViewHolder.nameView.setColorAnimationStart(false);
                    }
                }

            }else{
                normalViewHolder.nameView.setNobleUserImg("");
                normalViewHolder.nameView.setColorAnimationStart(false);
            }
            normalViewHolder.abbrView.setText(model.sl_abbr);
            normalViewHolder.abbrView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.p));

            normalViewHolder.statusView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.ee0));
            // Rank is 1-based and counts the top row. Position 1 shows "2" and position 5 shows
            // "6".
            normalViewHolder.rankView.setText(String.valueOf(position + 1));
            normalViewHolder.rankView.setVisibility(View.VISIBLE);
            // Positions 1 and 2 (ranks 2 and 3) each get their own badge drawable and share one
            // text color. Every later rank clears the background with 0 and hides the badge, which
            // must be done explicitly because a reused holder may still be showing a badge.
            if (position == 1) {
                normalViewHolder.rankBadge.setBackgroundResource(com.lorrenia.quasato.general.R.drawable.L1);
                normalViewHolder.rankBadge.setVisibility(View.VISIBLE);
                normalViewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.n));
            } else if (position == 2) {
                normalViewHolder.rankBadge.setBackgroundResource(com.lorrenia.quasato.general.R.drawable.M1);
                normalViewHolder.rankBadge.setVisibility(View.VISIBLE);
                normalViewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.n));
            } else {
                normalViewHolder.rankBadge.setBackgroundResource(0);
                normalViewHolder.rankBadge.setVisibility(View.GONE);
                normalViewHolder.rankView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.w1));
            }

            updateFollowButton(normalViewHolder.followButton, model);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 0) {
            View view = inflater.inflate(com.lorrenia.starmakerapp.R.layout.ue, parent, false);
            viewHolder = new FirstViewHolder(view, listener);
        } else {
            View view = inflater.inflate(com.lorrenia.starmakerapp.R.layout.ve, parent, false);
            viewHolder = new NormalViewHolder(view, listener);
        }
        return viewHolder;
    }

    /**
     * Stores the caller's list reference and redraws every row. Later edits to that list are not
     * shown until another notify call.
     */
    public void setSongs(List<StarModel> list) {
        songs = list;
        notifyDataSetChanged();
    }

    /**
     * Receives a row tap with the model and its current adapter position, and a follow-button tap
     * with the model only.
     */
    public interface ItemClickListener {

        void onClick(StarModel model, int position);

        void onClickFollowState(StarModel model);
    }

    /**
     * Does not notify the adapter, so the new uid only affects rows bound afterwards.
     */
    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }
}
