/*
 * Tells whether two user-profile, follow, friend, award and check-in display models differ, by
 * giving each one a numeric score, comparing chosen fields and picking one key field. getScore
 * passes a model and its runtime class to getDistance. getDistance adds up per-field contributions
 * and returns -1.0 for any class it has no branch for. isSame handles identity, null and class
 * mismatch, and walks lists and arrays element by element, before handing single objects to
 * matches. matches compares a fixed set of fields for each known class and falls back to equals
 * for any other class. The class has no fields, so its methods share no state and can be called in
 * any order.
 */
package com.quavarex.lego.factory;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lorrenia.quasato.user.component.Card;
import com.lorrenia.quasato.user.component.DetailComponent;
import com.lorrenia.quasato.user.component.EntryComponent;
import com.lorrenia.quasato.user.component.FollowStates;
import com.lorrenia.quasato.user.component.FriendComponent;
import com.lorrenia.quasato.user.component.IconComponent;
import com.lorrenia.quasato.user.component.MomentsHeaderCountViewHolder;
import com.lorrenia.quasato.user.component.ValueItemComponent;
import com.lorrenia.quasato.user.level.reward.DecorationAdapter;
import com.lorrenia.quasato.user.level.reward.DisplayAdapter;
import com.lorrenia.quasato.user.model.CheckInAwardModel;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;
import com.lorrenia.quasato.user.profile.AvatarAdapter;
import com.lorrenia.quasato.user.profile.PlusInfoAdapter;
import com.lorrenia.quasato.user.profile.ProfileItemAdapter;
import com.lorrenia.quasato.user.profile.ProfileOptionAdapter;
import com.lorrenia.quasato.user.profile.SignatureAdapter;
import com.lorrenia.quasato.user.profile.UserInfoAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import adapter.ValueScorer;

import user.award.AwardAdapter;
import award.CheckInAwardAdapter;
import award.CheckInList;
import user.award.ItemList;

import follow.FollowAllComponent;

/**
 * Factory of user
 */
public final class LegoFactory_user implements ValueScorer {

    /**
     * Scores a model by its exact runtime class, so an instance of a subclass of a supported type
     * finds no branch in getDistance and scores -1.0. A null model scores 0.0.
     */
    @Override
    public double getScore(Object model) {
        // This check must come before model.getClass(), which would throw a NullPointerException
        // on null.
        if (null == model) {
            return 0.0;
        }
        return getDistance(model, model.getClass());
    }

    /**
     * Precondition: a and b are both instances of clazz, or the casts in the matching branch throw
     * ClassCastException. isSame meets this by checking that both are non-null and of the same
     * class first. Each branch checks its fields in order and returns false at the first
     * difference. Primitive fields are compared with !=, and reference fields go back through
     * isSame, so nested lists and arrays are compared element by element. Fields outside a branch
     * are ignored, for example Card.Item's id and FollowState's userId, which convert returns.
     */
    @Override
    public boolean matches(Object a, Object b, Class clazz) {
        if (CheckInAwardAdapter.AwardModel.class.equals(clazz)) {
            CheckInAwardAdapter.AwardModel similar1 = (CheckInAwardAdapter.AwardModel) a;
            CheckInAwardAdapter.AwardModel similar2 = (CheckInAwardAdapter.AwardModel) b;

            // For two Strings, isSame finds the same class, not a List and not an array, so it
            // calls matches with String.class. That reaches the final else and uses String.equals,
            // so "a" and a new String "a" count as the same.
            if (!isSame(similar1.awardImageUrl, similar2.awardImageUrl)) {
                return false;
            }

            if (similar1.awardCount != similar2.awardCount) {
                return false;
            }

            if (similar1.awardTotalCount != similar2.awardTotalCount) {
                return false;
            }

            return true;

        } else if (EntryComponent.Entry.class.equals(clazz)) {
            EntryComponent.Entry similar1 = (EntryComponent.Entry) a;
            EntryComponent.Entry similar2 = (EntryComponent.Entry) b;

            // Entry's id is compared here, but convert returns Entry's value field, which this
            // branch does not compare.
            if (similar1.id != similar2.id) {
                return false;
            }

            if (!isSame(similar1.label, similar2.label)) {
                return false;
            }

            return true;

        } else if (MomentsHeaderCountViewHolder.class.equals(clazz)) {
            MomentsHeaderCountViewHolder similar1 = (MomentsHeaderCountViewHolder) a;
            MomentsHeaderCountViewHolder similar2 = (MomentsHeaderCountViewHolder) b;

            // Only text is compared, while convert returns this type's value field, so two holders
            // with equal text but different value count as matching.
            if (!isSame(similar1.text, similar2.text)) {
                return false;
            }

            return true;

        } else if (SignatureAdapter.SignatureItemModel.class.equals(clazz)) {
            SignatureAdapter.SignatureItemModel similar1 = (SignatureAdapter.SignatureItemModel) a;
            SignatureAdapter.SignatureItemModel similar2 = (SignatureAdapter.SignatureItemModel) b;

            if (!isSame(similar1.signature, similar2.signature)) {
                return false;
            }

            return true;

        } else if (UserInfoAdapter.UserInfoModel.class.equals(clazz)) {
            UserInfoAdapter.UserInfoModel similar1 = (UserInfoAdapter.UserInfoModel) a;
            UserInfoAdapter.UserInfoModel similar2 = (UserInfoAdapter.UserInfoModel) b;

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.content, similar2.content)) {
                return false;
            }

            // dotVisible is a boxed Boolean, so isSame is used rather than !=. Two nulls are
            // equal, null against FALSE is not, and two non-null values fall through to
            // Boolean.equals.
            if (!isSame(similar1.dotVisible, similar2.dotVisible)) {
                return false;
            }

            return true;

        } else if (AvatarAdapter.AvatarItemModel.class.equals(clazz)) {
            AvatarAdapter.AvatarItemModel similar1 = (AvatarAdapter.AvatarItemModel) a;
            AvatarAdapter.AvatarItemModel similar2 = (AvatarAdapter.AvatarItemModel) b;

            if (!isSame(similar1.avatarUrl, similar2.avatarUrl)) {
                return false;
            }

            // VerifiedInfoModel has no branch in matches, so this comparison ends in
            // VerifiedInfoModel's own equals once both values are non-null and of the same class.
            if (!isSame(similar1.verifiedInfo, similar2.verifiedInfo)) {
                return false;
            }

            // Bitmap has no branch here either, so two Bitmap references are compared with
            // Bitmap's equals in the final fallback.
            if (!isSame(similar1.bitmap, similar2.bitmap)) {
                return false;
            }

            if (!isSame(similar1.hideChangeButton, similar2.hideChangeButton)) {
                return false;
            }

            return true;

        } else if (Card.Item.class.equals(clazz)) {
            Card.Item similar1 = (Card.Item) a;
            Card.Item similar2 = (Card.Item) b;

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.subtitle, similar2.subtitle)) {
                return false;
            }

            if (!isSame(similar1.description, similar2.description)) {
                return false;
            }

            // checked is a Boolean object and goes through isSame, while visible below is a
            // primitive boolean compared directly.
            if (!isSame(similar1.checked, similar2.checked)) {
                return false;
            }

            if (similar1.visible != similar2.visible) {
                return false;
            }

            return true;

        } else if (ProfileItemAdapter.Model.class.equals(clazz)) {
            ProfileItemAdapter.Model similar1 = (ProfileItemAdapter.Model) a;
            ProfileItemAdapter.Model similar2 = (ProfileItemAdapter.Model) b;

            if (!isSame(similar1.primary, similar2.primary)) {
                return false;
            }

            if (!isSame(similar1.secondary, similar2.secondary)) {
                return false;
            }

            return true;

        } else if (FollowStates.FollowState.class.equals(clazz)) {
            FollowStates.FollowState similar1 = (FollowStates.FollowState) a;
            FollowStates.FollowState similar2 = (FollowStates.FollowState) b;

            if (!isSame(similar1.name, similar2.name)) {
                return false;
            }

            if (!isSame(similar1.avatarUrl, similar2.avatarUrl)) {
                return false;
            }

            if (!isSame(similar1.signature, similar2.signature)) {
                return false;
            }

            if (similar1.followed != similar2.followed) {
                return false;
            }

            if (similar1.followingMe != similar2.followingMe) {
                return false;
            }

            if (similar1.friend != similar2.friend) {
                return false;
            }

            if (similar1.blocked != similar2.blocked) {
                return false;
            }

            if (similar1.verified != similar2.verified) {
                return false;
            }

            // Like the avatar branch, verifiedInfo is compared through the fallback to
            // VerifiedInfoModel's equals.
            if (!isSame(similar1.verifiedInfo, similar2.verifiedInfo)) {
                return false;
            }

            if (!isSame(similar1.location, similar2.location)) {
                return false;
            }

            if (!isSame(similar1.birthday, similar2.birthday)) {
                return false;
            }

            if (!isSame(similar1.country, similar2.country)) {
                return false;
            }

            if (similar1.level != similar2.level) {
                return false;
            }

            if (similar1.fans != similar2.fans) {
                return false;
            }

            if (similar1.vip != similar2.vip) {
                return false;
            }

            if (!isSame(similar1.tag, similar2.tag)) {
                return false;
            }

            return true;

        } else if (ProfileOptionAdapter.OptionModel.class.equals(clazz)) {
            ProfileOptionAdapter.OptionModel similar1 = (ProfileOptionAdapter.OptionModel) a;
            ProfileOptionAdapter.OptionModel similar2 = (ProfileOptionAdapter.OptionModel) b;

            if (!isSame(similar1.primaryText, similar2.primaryText)) {
                return false;
            }

            if (!isSame(similar1.secondaryText, similar2.secondaryText)) {
                return false;
            }

            return true;

        } else if (CheckInList.CheckInItem.class.equals(clazz)) {
            CheckInList.CheckInItem similar1 = (CheckInList.CheckInItem) a;
            CheckInList.CheckInItem similar2 = (CheckInList.CheckInItem) b;

            if (similar1.day != similar2.day) {
                return false;
            }

            // awards is an ArrayList, so isSame compares sizes and then each CheckInAwardModel in
            // turn. That class has no branch in matches, so each pair is compared with its own
            // equals.
            if (!isSame(similar1.awards, similar2.awards)) {
                return false;
            }

            if (similar1.checkedIn != similar2.checkedIn) {
                return false;
            }

            return true;

        } else if (DecorationAdapter.Model.class.equals(clazz)) {
            DecorationAdapter.Model similar1 = (DecorationAdapter.Model) a;
            DecorationAdapter.Model similar2 = (DecorationAdapter.Model) b;

            if (similar1.active != similar2.active) {
                return false;
            }

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.description, similar2.description)) {
                return false;
            }

            return true;

        } else if (ItemList.ListItem.class.equals(clazz)) {
            ItemList.ListItem similar1 = (ItemList.ListItem) a;
            ItemList.ListItem similar2 = (ItemList.ListItem) b;

            // type, selected, count, enabled and rank are compared directly, and title and
            // description through isSame. id, which convert returns, is not compared.
            if (similar1.type != similar2.type) {
                return false;
            }

            if (similar1.selected != similar2.selected) {
                return false;
            }

            if (similar1.count != similar2.count) {
                return false;
            }

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.description, similar2.description)) {
                return false;
            }

            if (similar1.enabled != similar2.enabled) {
                return false;
            }

            if (similar1.rank != similar2.rank) {
                return false;
            }

            return true;

        } else if (IconComponent.Model.class.equals(clazz)) {
            IconComponent.Model similar1 = (IconComponent.Model) a;
            IconComponent.Model similar2 = (IconComponent.Model) b;

            if (!isSame(similar1.name, similar2.name)) {
                return false;
            }

            // icon is a Drawable, so after the null and class checks in isSame the comparison uses
            // Drawable's equals.
            if (!isSame(similar1.icon, similar2.icon)) {
                return false;
            }

            return true;

        } else if (AwardAdapter.Award.class.equals(clazz)) {
            AwardAdapter.Award similar1 = (AwardAdapter.Award) a;
            AwardAdapter.Award similar2 = (AwardAdapter.Award) b;

            if (!isSame(similar1.imageUrl, similar2.imageUrl)) {
                return false;
            }

            if (similar1.count != similar2.count) {
                return false;
            }

            if (similar1.totalCount != similar2.totalCount) {
                return false;
            }

            return true;

        } else if (FollowAllComponent.FollowAllModel.class.equals(clazz)) {
            FollowAllComponent.FollowAllModel similar1 = (FollowAllComponent.FollowAllModel) a;
            FollowAllComponent.FollowAllModel similar2 = (FollowAllComponent.FollowAllModel) b;

            // Only the displayed count text is compared, and modelId, which convert returns, is
            // ignored.
            if (!isSame(similar1.numTxt, similar2.numTxt)) {
                return false;
            }

            return true;

        } else if (FriendComponent.FriendItem.class.equals(clazz)) {
            FriendComponent.FriendItem similar1 = (FriendComponent.FriendItem) a;
            FriendComponent.FriendItem similar2 = (FriendComponent.FriendItem) b;

            if (!isSame(similar1.name, similar2.name)) {
                return false;
            }

            if (!isSame(similar1.avatarUrl, similar2.avatarUrl)) {
                return false;
            }

            if (!isSame(similar1.bio, similar2.bio)) {
                return false;
            }

            if (!isSame(similar1.verifiedInfo, similar2.verifiedInfo)) {
                return false;
            }

            if (similar1.level != similar2.level) {
                return false;
            }

            if (similar1.online != similar2.online) {
                return false;
            }

            if (similar1.following != similar2.following) {
                return false;
            }

            // score is compared directly alongside level, online, following and selected, and the
            // string and verifiedInfo fields go through isSame.
            if (similar1.score != similar2.score) {
                return false;
            }

            if (!isSame(similar1.tag, similar2.tag)) {
                return false;
            }

            if (similar1.selected != similar2.selected) {
                return false;
            }

            return true;

        } else if (DetailComponent.Item.class.equals(clazz)) {
            DetailComponent.Item similar1 = (DetailComponent.Item) a;
            DetailComponent.Item similar2 = (DetailComponent.Item) b;

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.subtitle, similar2.subtitle)) {
                return false;
            }

            if (!isSame(similar1.detail, similar2.detail)) {
                return false;
            }

            if (!isSame(similar1.footer, similar2.footer)) {
                return false;
            }

            // enabled is a primitive compared directly, and the four text fields go through isSame
            // so that two nulls match.
            if (similar1.enabled != similar2.enabled) {
                return false;
            }

            return true;

        } else if (DisplayAdapter.Model.class.equals(clazz)) {
            DisplayAdapter.Model similar1 = (DisplayAdapter.Model) a;
            DisplayAdapter.Model similar2 = (DisplayAdapter.Model) b;

            if (!isSame(similar1.title, similar2.title)) {
                return false;
            }

            if (!isSame(similar1.description, similar2.description)) {
                return false;
            }

            return true;

        } else {
            // Every class without a branch ends here, including String, Boolean,
            // VerifiedInfoModel, CheckInAwardModel and the supported types ValueItemComponent.Item
            // and PlusInfoAdapter.Model. When called from isSame, a is never null. A direct call
            // with a null a throws NullPointerException.
            return a.equals(b);
        }
    }

    /**
     * Returns one field of the model chosen by class, such as id, userId, value, index, type or
     * image, with primitives boxed into an Object. Precondition: model is an instance of clazz. A
     * null model with a matching clazz throws NullPointerException. Classes without a branch
     * return null. These include the supported types CheckInAwardAdapter.AwardModel,
     * SignatureItemModel, AvatarItemModel, CheckInList.CheckInItem, AwardAdapter.Award and
     * DetailComponent.Item.
     */
    @Override
    public Object convert(Object model, Class clazz) {
        if (MomentsHeaderCountViewHolder.class.equals(clazz)) {
            // Returns value, although matches and getDistance look only at this type's text field.
            return ((MomentsHeaderCountViewHolder) model).value;

        } else if (ValueItemComponent.Item.class.equals(clazz)) {
            return ((ValueItemComponent.Item) model).value;

        } else if (Card.Item.class.equals(clazz)) {
            return ((Card.Item) model).id;

        } else if (IconComponent.Model.class.equals(clazz)) {
            return ((IconComponent.Model) model).id;

        } else if (EntryComponent.Entry.class.equals(clazz)) {
            return ((EntryComponent.Entry) model).value;

        } else if (FollowStates.FollowState.class.equals(clazz)) {
            return ((FollowStates.FollowState) model).userId;

        } else if (FriendComponent.FriendItem.class.equals(clazz)) {
            return ((FriendComponent.FriendItem) model).id;

        } else if (ProfileOptionAdapter.OptionModel.class.equals(clazz)) {
            return ((ProfileOptionAdapter.OptionModel) model).optionId;

        } else if (UserInfoAdapter.UserInfoModel.class.equals(clazz)) {
            return ((UserInfoAdapter.UserInfoModel) model).userId;

        } else if (ProfileItemAdapter.Model.class.equals(clazz)) {
            return ((ProfileItemAdapter.Model) model).index;

        } else if (PlusInfoAdapter.Model.class.equals(clazz)) {
            // PlusInfoAdapter.Model has a branch only here, so matches compares it with equals and
            // getDistance scores it -1.0.
            return ((PlusInfoAdapter.Model) model).type;

        } else if (DisplayAdapter.Model.class.equals(clazz)) {
            // image is returned for both DisplayAdapter.Model and DecorationAdapter.Model, yet
            // neither matches nor getDistance reads image for those types.
            return ((DisplayAdapter.Model) model).image;

        } else if (DecorationAdapter.Model.class.equals(clazz)) {
            return ((DecorationAdapter.Model) model).image;

        } else if (ItemList.ListItem.class.equals(clazz)) {
            return ((ItemList.ListItem) model).id;

        } else if (FollowAllComponent.FollowAllModel.class.equals(clazz)) {
            return ((FollowAllComponent.FollowAllModel) model).modelId;

        } else {
            // An unhandled class gives null rather than an exception, so callers cannot tell it
            // apart from a handled model whose field is null.
            return null;
        }
    }

    /**
     * Checks run in a fixed order: same reference, then null, then exact class, then List, then
     * array, then matches for single objects. For example, two separate ArrayLists holding "a" and
     * "b" pass the class and size checks, each String pair ends in String.equals, and the result
     * is true. An ArrayList against a LinkedList with the same elements is false at the class
     * check.
     */
    @Override
    public boolean isSame(Object model1, Object model2) {
        // This covers both arguments being null as well as both being the same object, so the null
        // check below only ever sees exactly one null.
        if (model1 == model2) {
            return true;
        }

        if (model1 == null || model2 == null) {
            return false;
        }

        Class model1Class = model1.getClass();
        // The classes must be exactly equal, not merely related. Integer 1 against Long 1 is
        // false, and so is a subclass instance against its parent. This is also what makes the
        // casts in matches valid.
        if (!model1Class.equals(model2.getClass())) {
            return false;
        }

        // The List test comes before the array test, and a List object is never an array, so the
        // two branches do not overlap. Elements are compared by position, so the same elements in
        // a different order do not match.
        if (model1 instanceof List) {
            List list1 = (List) model1;
            List list2 = (List) model2;

            if (list1.size() != list2.size()) {
                return false;
            }

            // The size is read from list1 only, because the check above has already made both
            // sizes equal.
            int size = list1.size();
            for (int index = 0; index < size; index++) {
                if (!isSame(list1.get(index), list2.get(index))) {
                    return false;
                }
            }

        } else if (model1Class.isArray()) {
            // java.lang.reflect.Array works for both object and primitive arrays. Array.get boxes
            // primitives, so the elements of two int[] arrays are compared as Integer objects
            // through matches and then Integer.equals.
            final int length = Array.getLength(model1);
            if (length != Array.getLength(model2)) {
                return false;
            }

            for (int i = 0; i < length; i++) {
                if (!isSame(Array.get(model1, i), Array.get(model2, i))) {
                    return false;
                }
            }

        } else {
            // Single objects return matches' result directly, while the List and array branches
            // fall through to the final true.
            return matches(model1, model2, model1Class);
        }

        // Reached only after every element pair in a List or array has matched, including two
        // empty containers of the same class.
        return true;
    }

    /**
     * Sums field hashes into a score; returns -1.0 for unsupported types.
     */
    @Override
    public double getDistance(Object model, Class clazz) {
        // Null scores 0.0, which is different from the -1.0 given to classes without a branch.
        if (null == model) {
            return 0.0;
        }

        // Each field adds to this double. A String or object adds its hashCode, widened from int.
        // A null reference adds 12345. A boolean adds 2335 for true and 1214 for false. A numeric
        // field adds its value times 1000. Since the score is a sum, different models can produce
        // the same score.
        double distance = 0.0;

        if (MomentsHeaderCountViewHolder.class.equals(clazz)) {
            String text = ((MomentsHeaderCountViewHolder) model).text;
            // A null text adds 12345. Otherwise the contribution is the String hashCode, so equal
            // texts always give equal scores.
            distance += (null == text ? 12345 : text.hashCode());

        } else if (Card.Item.class.equals(clazz)) {
            Card.Item similar = (Card.Item) model;

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String subtitle = similar.subtitle;
            distance += (null == subtitle ? 12345 : subtitle.hashCode());

            String description = similar.description;
            distance += (null == description ? 12345 : description.hashCode());

            Boolean checked = similar.checked;
            distance += (null == checked ? 12345 : checked.hashCode());

            // Card.Item example: title, subtitle, description and checked all null add 4 × 12345 =
            // 49380, and visible true adds 2335, for a total of 51715. The ternary is written with
            // its condition negated, but false still maps to 1214 and true to 2335, the same as
            // the branches that test the flag directly.
            distance += (!similar.visible ? 1214 : 2335);

        } else if (IconComponent.Model.class.equals(clazz)) {
            IconComponent.Model similar = (IconComponent.Model) model;

            String name = similar.name;
            distance += (null == name ? 12345 : name.hashCode());

            Drawable icon = similar.icon;
            distance += (null == icon ? 12345 : icon.hashCode());

        } else if (EntryComponent.Entry.class.equals(clazz)) {
            EntryComponent.Entry similar = (EntryComponent.Entry) model;

            // id is multiplied by 1000 in its own type and the product is then added to the
            // double.
            distance += (similar.id * 1000);

            String label = similar.label;
            distance += (null == label ? 12345 : label.hashCode());

        } else if (FollowStates.FollowState.class.equals(clazz)) {
            // userId, which convert returns for this type, plays no part in this score.
            FollowStates.FollowState similar = (FollowStates.FollowState) model;

            String name = similar.name;
            distance += (null == name ? 12345 : name.hashCode());

            String avatarUrl = similar.avatarUrl;
            distance += (null == avatarUrl ? 12345 : avatarUrl.hashCode());

            String signature = similar.signature;
            distance += (null == signature ? 12345 : signature.hashCode());

            distance += (similar.followed ? 2335 : 1214);

            distance += (similar.followingMe ? 2335 : 1214);

            distance += (similar.friend ? 2335 : 1214);

            distance += (similar.blocked ? 2335 : 1214);

            distance += (similar.verified ? 2335 : 1214);

            VerifiedInfoModel verifiedInfo = similar.verifiedInfo;
            // VerifiedInfoModel contributes its own hashCode, so its effect on the score depends
            // on how that class computes hashCode.
            distance += (null == verifiedInfo ? 12345 : verifiedInfo.hashCode());

            String location = similar.location;
            distance += (null == location ? 12345 : location.hashCode());

            String birthday = similar.birthday;
            distance += (null == birthday ? 12345 : birthday.hashCode());

            String country = similar.country;
            distance += (null == country ? 12345 : country.hashCode());

            // level and fans are each multiplied by 1000, so a one-unit change in either shifts
            // the score by 1000.
            distance += (similar.level * 1000);

            distance += (similar.fans * 1000);

            distance += (!similar.vip ? 1214 : 2335);

            String tag = similar.tag;
            distance += (null == tag ? 12345 : tag.hashCode());

        } else if (FriendComponent.FriendItem.class.equals(clazz)) {
            FriendComponent.FriendItem similar = (FriendComponent.FriendItem) model;

            String name = similar.name;
            distance += (null == name ? 12345 : name.hashCode());

            String avatarUrl = similar.avatarUrl;
            distance += (null == avatarUrl ? 12345 : avatarUrl.hashCode());

            String bio = similar.bio;
            distance += (null == bio ? 12345 : bio.hashCode());

            VerifiedInfoModel verifiedInfo = similar.verifiedInfo;
            distance += (null == verifiedInfo ? 12345 : verifiedInfo.hashCode());

            distance += (similar.level * 1000);

            distance += (similar.online ? 2335 : 1214);

            distance += (similar.following ? 2335 : 1214);

            // score is scaled by 1000 like level, while the two flags before it add 2335 or 1214.
            distance += (similar.score * 1000);

            String tag = similar.tag;
            distance += (null == tag ? 12345 : tag.hashCode());

            distance += (!similar.selected ? 1214 : 2335);

        } else if (DetailComponent.Item.class.equals(clazz)) {
            DetailComponent.Item similar = (DetailComponent.Item) model;

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String subtitle = similar.subtitle;
            distance += (null == subtitle ? 12345 : subtitle.hashCode());

            String detail = similar.detail;
            distance += (null == detail ? 12345 : detail.hashCode());

            String footer = similar.footer;
            distance += (null == footer ? 12345 : footer.hashCode());

            distance += (!similar.enabled ? 1214 : 2335);

        } else if (SignatureAdapter.SignatureItemModel.class.equals(clazz)) {
            String signature = ((SignatureAdapter.SignatureItemModel) model).signature;
            distance += (null == signature ? 12345 : signature.hashCode());

        } else if (ProfileOptionAdapter.OptionModel.class.equals(clazz)) {
            ProfileOptionAdapter.OptionModel similar = (ProfileOptionAdapter.OptionModel) model;

            String primaryText = similar.primaryText;
            distance += (null == primaryText ? 12345 : primaryText.hashCode());

            String secondaryText = similar.secondaryText;
            distance += (null == secondaryText ? 12345 : secondaryText.hashCode());

        } else if (UserInfoAdapter.UserInfoModel.class.equals(clazz)) {
            UserInfoAdapter.UserInfoModel similar = (UserInfoAdapter.UserInfoModel) model;

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String content = similar.content;
            distance += (null == content ? 12345 : content.hashCode());

            Boolean dotVisible = similar.dotVisible;
            distance += (null == dotVisible ? 12345 : dotVisible.hashCode());

        } else if (ProfileItemAdapter.Model.class.equals(clazz)) {
            ProfileItemAdapter.Model similar = (ProfileItemAdapter.Model) model;

            String primary = similar.primary;
            distance += (null == primary ? 12345 : primary.hashCode());

            String secondary = similar.secondary;
            distance += (null == secondary ? 12345 : secondary.hashCode());

        } else if (AvatarAdapter.AvatarItemModel.class.equals(clazz)) {
            AvatarAdapter.AvatarItemModel similar = (AvatarAdapter.AvatarItemModel) model;

            String avatarUrl = similar.avatarUrl;
            distance += (null == avatarUrl ? 12345 : avatarUrl.hashCode());

            VerifiedInfoModel verifiedInfo = similar.verifiedInfo;
            distance += (null == verifiedInfo ? 12345 : verifiedInfo.hashCode());

            Bitmap bitmap = similar.bitmap;
            // A Bitmap contributes its hashCode, and a null Bitmap adds 12345 like the other
            // references.
            distance += (null == bitmap ? 12345 : bitmap.hashCode());

            Boolean hideChangeButton = similar.hideChangeButton;
            distance += (null == hideChangeButton ? 12345 : hideChangeButton.hashCode());

        } else if (DisplayAdapter.Model.class.equals(clazz)) {
            DisplayAdapter.Model similar = (DisplayAdapter.Model) model;

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String description = similar.description;
            distance += (null == description ? 12345 : description.hashCode());

        } else if (DecorationAdapter.Model.class.equals(clazz)) {
            DecorationAdapter.Model similar = (DecorationAdapter.Model) model;

            distance += (!similar.active ? 1214 : 2335);

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String description = similar.description;
            distance += (null == description ? 12345 : description.hashCode());

        } else if (AwardAdapter.Award.class.equals(clazz)) {
            AwardAdapter.Award similar = (AwardAdapter.Award) model;

            String imageUrl = similar.imageUrl;
            distance += (null == imageUrl ? 12345 : imageUrl.hashCode());

            // count and totalCount each add their value times 1000, while imageUrl adds its String
            // hash or 12345.
            distance += (similar.count * 1000);

            distance += (similar.totalCount * 1000);

        } else if (ItemList.ListItem.class.equals(clazz)) {
            ItemList.ListItem similar = (ItemList.ListItem) model;

            distance += (similar.type * 1000);

            distance += (!similar.selected ? 1214 : 2335);

            distance += (similar.count * 1000);

            String title = similar.title;
            distance += (null == title ? 12345 : title.hashCode());

            String description = similar.description;
            distance += (null == description ? 12345 : description.hashCode());

            distance += (!similar.enabled ? 1214 : 2335);

            // Unlike the other numeric fields, rank is multiplied by the float literal 1000.0F.
            // The product is computed in float precision before it is widened and added.
            distance += (similar.rank * 1000.0F);

        } else if (CheckInAwardAdapter.AwardModel.class.equals(clazz)) {
            CheckInAwardAdapter.AwardModel similar = (CheckInAwardAdapter.AwardModel) model;

            String awardImageUrl = similar.awardImageUrl;
            distance += (null == awardImageUrl ? 12345 : awardImageUrl.hashCode());

            distance += (similar.awardCount * 1000);

            distance += (similar.awardTotalCount * 1000);

        } else if (CheckInList.CheckInItem.class.equals(clazz)) {
            CheckInList.CheckInItem similar = (CheckInList.CheckInItem) model;

            distance += (similar.day * 1000);

            ArrayList<CheckInAwardModel> awards = similar.awards;
            // A non-null ArrayList contributes its List hashCode, which combines the hashCodes of
            // its elements in order. An empty list gives 1, while a null list gives 12345.
            distance += (null == awards ? 12345 : awards.hashCode());

            // checkedIn true adds 2335 and false adds 1214, so an empty, unchecked day-3 item
            // scores 3000 + 1 + 1214 = 4215.
            distance += (!similar.checkedIn ? 1214 : 2335);

        } else if (FollowAllComponent.FollowAllModel.class.equals(clazz)) {
            FollowAllComponent.FollowAllModel similar = (FollowAllComponent.FollowAllModel) model;

            String numTxt = similar.numTxt;
            distance += (null == numTxt ? 12345 : numTxt.hashCode());

        } else {
            // Any class without a branch returns here without looking at the model. This includes
            // ValueItemComponent.Item and PlusInfoAdapter.Model, even though getSupportedTypes
            // lists them.
            return -1.0;
        }

        // The sum of the matched branch's contributions. Unlike the unsupported case, this can be
        // any value, including negative ones, because String hashCodes can be negative.
        return distance;
    }

    /**
     * Builds a new array of 21 classes on each call, so a caller can change its copy without
     * affecting other callers. matches has a field branch for 19 of them, all except
     * PlusInfoAdapter.Model and ValueItemComponent.Item.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[]{
                CheckInAwardAdapter.AwardModel.class, EntryComponent.Entry.class, MomentsHeaderCountViewHolder.class,
                UserInfoAdapter.UserInfoModel.class, SignatureAdapter.SignatureItemModel.class,
                AvatarAdapter.AvatarItemModel.class, Card.Item.class, ProfileItemAdapter.Model.class,
                FollowStates.FollowState.class, PlusInfoAdapter.Model.class, ProfileOptionAdapter.OptionModel.class,
                CheckInList.CheckInItem.class, ValueItemComponent.Item.class, DecorationAdapter.Model.class,
                ItemList.ListItem.class, IconComponent.Model.class, AwardAdapter.Award.class,
                FollowAllComponent.FollowAllModel.class, FriendComponent.FriendItem.class,
                DisplayAdapter.Model.class, DetailComponent.Item.class
        };
    }
}
