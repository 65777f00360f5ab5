/*
 * Supplies, for the community feature's display model classes, an index value, a numeric content
 * hash and a field-by-field equality test. The single-argument hash and the two-argument equality
 * entry points take the model's runtime class and pass it to class-specific overloads, which
 * branch on exact class matches. Equality recurses through the two-argument form for each nested
 * object field, so lists, arrays, nested models and plain values inside a model all follow the
 * same rules as the top-level item. The class holds no state, so each answer depends only on the
 * arguments passed.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.seldarel.community.dialog.CommunityOptListComponent.OptModel;
import com.seldarel.community.ui.component.CommunityApplyGroupReasonComponent.ReasonItem;
import com.seldarel.community.ui.component.CommunityCreateSocialRuleComponent.SocialRuleItem;
import com.seldarel.community.ui.component.CommunityCreateSocialRuleEditComponent.RuleItem;
import com.seldarel.community.ui.component.CommunityHomeTweetComponent.TweetItem;
import com.seldarel.community.ui.component.CommunityMemberComponent.CommunityMemberModel;
import com.seldarel.community.ui.component.CommunityMyCommunityRecItemComponent.CommunityItemModel;
import com.seldarel.community.ui.component.CommunityPopularListItemComponent.PopularItemModel;
import com.seldarel.community.ui.component.CommunityRecComponent.RecGroupModel;
import com.seldarel.community.ui.component.CommunityRecItemComponent.RecItemModel;
import com.seldarel.community.ui.component.CommunityRecordComponent.RecordModel;
import com.seldarel.community.ui.component.CommunityRemoveOrBlockMemberComponent.MemberModel;
import com.seldarel.community.ui.component.CommunitySearchKeywordInstantAllComponent.KeywordAllModel;
import com.seldarel.community.ui.component.CommunitySearchKeywordInstantContentComponent.KeywordContentModel;
import com.seldarel.community.ui.component.CommunityTitleComponent.CommunityTitleModel;
import com.seldarel.community.ui.component.CommunityWelComeContentComponent.CommunityWelComeContentModel;
import com.seldarel.community.ui.component.CommunityWelComeContentHeaderComponent.CommunityWelComeContentHeaderModel;
import com.seldarel.community.ui.component.CommunityWelComeRuleComponent.RuleModel;
import com.seldarel.community.ui.component.CommunityWelComeUserComponent.UserModel2;
import com.seldarel.community.ui.component.EmptyComponent.EmptyModel;
import com.seldarel.community.ui.component.GuideStepComponent.StepModel;
import com.seldarel.community.ui.profile.component.ProfileCommunityGroupComponent.CommunityItem2;
import com.seldarel.community.ui.profile.component.ProfileCommunityTotalCountComponent.TotalCountItem;

import java.lang.reflect.Array;
import java.util.List;

import feed.BannerFeedItem;
import feed.CommunityPostModel;
import feed.MyCommunityFeedItem;
import feed.TweetCardItem;

public final class LegoFactory_feature_community implements LegoFactory {

    /**
     * Builds a fresh array on each call, so a caller that changes the returned array does not
     * affect later calls. These 27 classes are the ones the methods below match by exact class.
     * getModelIndex has branches for 17 of them, and the hash and equality overloads cover all of
     * them except KeywordAllModel and TotalCountItem.
     */
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
                OptModel.class,
                BannerFeedItem.class,
                CommunityPostModel.class,
                MyCommunityFeedItem.class,
                TweetCardItem.class,
                ReasonItem.class,
                SocialRuleItem.class,
                RuleItem.class,
                TweetItem.class,
                CommunityMemberModel.class,
                CommunityItemModel.class,
                PopularItemModel.class,
                RecGroupModel.class,
                RecItemModel.class,
                RecordModel.class,
                MemberModel.class,
                KeywordAllModel.class,
                KeywordContentModel.class,
                CommunityTitleModel.class,
                CommunityWelComeContentModel.class,
                CommunityWelComeContentHeaderModel.class,
                RuleModel.class,
                UserModel2.class,
                EmptyModel.class,
                StepModel.class,
                CommunityItem2.class,
                TotalCountItem.class
        };
    }

    /**
     * Dispatches on the runtime class. The overload compares classes with equals, so a subclass of
     * a listed model matches no branch and gets -1, not its parent's hash.
     */
    @Override
    public double getModelHash(Object model) {
        // A null model hashes to 0, the same value the two-argument overload gives for null, so no
        // cast is ever attempted on null.
        if (model == null) {
            return 0;
        }

        return getModelHash(model, model.getClass());
    }

    /**
     * Returns the value that identifies an item: an id, key, index, keyword or description,
     * depending on the class. The caller must pass a model that is an instance of clazz, because
     * each branch casts without checking, and a mismatch throws ClassCastException. Classes with
     * no branch, such as BannerFeedItem, ReasonItem, RecGroupModel or EmptyModel, get null.
     */
    @Override
    public Object getModelIndex(Object model, Class clazz) {
        if (OptModel.class.equals(clazz)) {
            return ((OptModel)model).getType();
        }

        // CommunityPostModel, MyCommunityFeedItem and TweetCardItem are identified by their public
        // key field, read directly rather than through a getter.
        if (CommunityPostModel.class.equals(clazz)) {
            return ((CommunityPostModel)model).key;
        }

        if (MyCommunityFeedItem.class.equals(clazz)) {
            return ((MyCommunityFeedItem)model).key;
        }

        if (TweetCardItem.class.equals(clazz)) {
            return ((TweetCardItem)model).key;
        }

        // SocialRuleItem and RuleItem are identified by ruleId, a field that their hash and
        // equality branches below never look at.
        if (SocialRuleItem.class.equals(clazz)) {
            return ((SocialRuleItem)model).ruleId;
        }

        if (RuleItem.class.equals(clazz)) {
            return ((RuleItem)model).ruleId;
        }

        // TweetItem's identity follows its index field, while its hash and equality look only at
        // the tweet. A changed tweet under the same index is therefore the same item with
        // different content.
        if (TweetItem.class.equals(clazz)) {
            return ((TweetItem)model).index;
        }

        if (CommunityMemberModel.class.equals(clazz)) {
            return ((CommunityMemberModel)model).getUserIndex();
        }

        if (CommunityItemModel.class.equals(clazz)) {
            return ((CommunityItemModel)model).getCommunityId();
        }

        if (PopularItemModel.class.equals(clazz)) {
            return ((PopularItemModel)model).getCommunityId();
        }

        if (RecItemModel.class.equals(clazz)) {
            return ((RecItemModel)model).getCommunityId();
        }

        if (RecordModel.class.equals(clazz)) {
            return ((RecordModel)model).getCommunityId();
        }

        if (MemberModel.class.equals(clazz)) {
            return ((MemberModel)model).getMemberId();
        }

        // Both keyword models are identified by their keyword text. KeywordAllModel has no hash or
        // equality branch below, so its content checks come out as -1 and its own equals().
        if (KeywordAllModel.class.equals(clazz)) {
            return ((KeywordAllModel)model).getKeyword();
        }

        if (KeywordContentModel.class.equals(clazz)) {
            return ((KeywordContentModel)model).getKeyword();
        }

        if (CommunityItem2.class.equals(clazz)) {
            return ((CommunityItem2)model).getCommunityId();
        }

        // TotalCountItem is identified by its description text. Like KeywordAllModel, it gets -1
        // from the hash overload and is compared with its own equals().
        if (TotalCountItem.class.equals(clazz)) {
            return ((TotalCountItem)model).getTotalDesc();
        }

        return null;
    }

    /**
     * The order of checks matters. The identity test makes both same-reference and both-null cases
     * true. A single null then gives false. The exact-class test keeps the casts below from
     * failing. Because the classes must match exactly, an ArrayList and a LinkedList holding equal
     * elements compare unequal.
     */
    @Override
    public boolean isModelEquals(Object model1, Object model2) {
        if (model1 == model2) return  true;
        if (model1 == null || model2 == null) return  false;
        if (!model1.getClass().equals(model2.getClass())) return  false;

        // Lists are compared element by element through this same method, so nested models, nulls
        // and sub-lists follow these rules too. For example, [a, null] equals [b, null] when a and
        // b match field by field, while lists of sizes 2 and 3 fail at the size check.
        if (model1 instanceof List) {
            List<Object> l1 = (List<Object>)model1;
            List<Object> l2 = (List<Object>)model2;
            if (l1.size() != l2.size()) return false;
            int size = l1.size();
            for (int i=0; i < size; i++) {
                if (!isModelEquals(l1.get(i), l2.get(i))) return false;
            }
            return true;
        } else if (model1.getClass().isArray()) {
            int l = Array.getLength(model1);
            if (l != Array.getLength(model2)) return false;

            for (int i=0; i < l; i++) {
                if (!isModelEquals(Array.get(model1, i), Array.get(model2, i))) return false;
            }
            return true;
        }
        // Any other object goes to the class-specific overload with its own runtime class. That
        // overload either compares the listed fields or falls back to equals().
        return isModelEquals(model1, model2, model1.getClass());
    }

    /**
     * Each branch adds one term per field into a double. An object field adds its hashCode(), or
     * 12345 when null. A boxed number adds its value times 1000, or 0 when null. A boolean adds
     * 2335 or 1214. A plain numeric field adds its value times 1000. Because the terms are summed,
     * the order of fields does not change the total.
     */
    @Override
    public double getModelHash(Object model, Class clazz) {
        // Null returns 0 before any cast, whatever clazz is.
        if (null == model) {
            return 0;
        }

        if (OptModel.class.equals(clazz)) {
            double hash = 0;

            OptModel _m = (OptModel)model;
            // The option's type, icon and dot (the model's fields under the names it has here) are
            // summed, so an equal hash never proves equal models; isModelEquals decides that.
            // Booleans add 2335 when true and 1214 when false.
            hash += _m.getType() * 1000;
            hash += _m.getIcon() * 1000;
            hash += _m.getShowDot() ? 2335 : 1214;
            return hash;
        }

        if (BannerFeedItem.class.equals(clazz)) {
            double hash = 0;

            BannerFeedItem _m = (BannerFeedItem)model;
            // With both banners and text null, the hash is 12345 + 12345 = 24690. A non-null field
            // contributes whatever its own hashCode() returns. For a java.util.List, that value
            // reflects its elements rather than its identity.
            hash += _m.banners == null ? 12345 : _m.banners.hashCode();
            hash += _m.text == null ? 12345 : _m.text.hashCode();
            return hash;
        }

        if (CommunityPostModel.class.equals(clazz)) {
            double hash = 0;

            CommunityPostModel _m = (CommunityPostModel)model;
            hash += _m.position * 1000;
            hash += _m.tweet == null ? 12345 : _m.tweet.hashCode();
            return hash;
        }

        // Example: showAll true, timestamp null, totalCount 3, unreadCount 1, communities null and
        // hasMore false give 2335 + 0 + 3000 + 1000 + 12345 + 1214 = 19894.
        if (MyCommunityFeedItem.class.equals(clazz)) {
            double hash = 0;

            MyCommunityFeedItem _m = (MyCommunityFeedItem)model;
            hash += _m.showAll ? 2335 : 1214;
            // A null timestamp adds 0, the same as a timestamp of 0. The equality overload still
            // treats null and a non-null value as different.
            hash += _m.timestamp == null ? 0 : _m.timestamp.doubleValue() * 1000;
            hash += _m.totalCount * 1000;
            hash += _m.unreadCount * 1000;
            hash += _m.communities == null ? 12345 : _m.communities.hashCode();
            hash += _m.hasMore ? 2335 : 1214;
            return hash;
        }

        // TweetCardItem uses the same formula as CommunityPostModel: position times 1000 plus the
        // tweet's hash. clazz picks the branch first, so the two types are never hashed by each
        // other's code.
        if (TweetCardItem.class.equals(clazz)) {
            double hash = 0;

            TweetCardItem _m = (TweetCardItem)model;
            hash += _m.position * 1000;
            hash += _m.tweet == null ? 12345 : _m.tweet.hashCode();
            return hash;
        }

        if (ReasonItem.class.equals(clazz)) {
            double hash = 0;

            ReasonItem _m = (ReasonItem)model;
            hash += _m.title == null ? 12345 : _m.title.hashCode();
            return hash;
        }

        // SocialRuleItem and RuleItem hash only ruleBean, and their ruleId, which getModelIndex
        // returns, is left out. A different ruleId with an equal ruleBean gives the same hash.
        if (SocialRuleItem.class.equals(clazz)) {
            double hash = 0;

            SocialRuleItem _m = (SocialRuleItem)model;
            hash += _m.ruleBean == null ? 12345 : _m.ruleBean.hashCode();
            return hash;
        }

        if (RuleItem.class.equals(clazz)) {
            double hash = 0;

            RuleItem _m = (RuleItem)model;
            hash += _m.ruleBean == null ? 12345 : _m.ruleBean.hashCode();
            return hash;
        }

        if (TweetItem.class.equals(clazz)) {
            double hash = 0;

            TweetItem _m = (TweetItem)model;
            hash += _m.getTweet() == null ? 12345 : _m.getTweet().hashCode();
            return hash;
        }

        // The three booleans here add between 3 × 1214 = 3642 and 3 × 2335 = 7005. Role and
        // community id are boxed numbers scaled by 1000, and null counts as 0.
        if (CommunityMemberModel.class.equals(clazz)) {
            double hash = 0;

            CommunityMemberModel _m = (CommunityMemberModel)model;
            hash += _m.getTitle() == null ? 12345 : _m.getTitle().hashCode();
            hash += _m.getUser() == null ? 12345 : _m.getUser().hashCode();
            hash += _m.getShowSectionDivider() ? 2335 : 1214;
            hash += _m.getShowFollow() ? 2335 : 1214;
            hash += _m.isFollow() ? 2335 : 1214;
            hash += _m.getRole() == null ? 0 : _m.getRole().doubleValue() * 1000;
            hash += _m.getCommunityId() == null ? 0 : _m.getCommunityId().doubleValue() * 1000;
            return hash;
        }

        // The community id returned by getModelIndex is not hashed directly. The viewed flag, the
        // community object and the max size are.
        if (CommunityItemModel.class.equals(clazz)) {
            double hash = 0;

            CommunityItemModel _m = (CommunityItemModel)model;
            hash += _m.getViewed() ? 2335 : 1214;
            hash += _m.getCommunity() == null ? 12345 : _m.getCommunity().hashCode();
            hash += _m.getMaxSize() * 1000;
            return hash;
        }

        if (PopularItemModel.class.equals(clazz)) {
            double hash = 0;

            PopularItemModel _m = (PopularItemModel)model;
            hash += _m.getCommunity() == null ? 12345 : _m.getCommunity().hashCode();
            return hash;
        }

        // RecGroupModel has hash and equality branches but no index branch, so getModelIndex gives
        // null for it.
        if (RecGroupModel.class.equals(clazz)) {
            double hash = 0;

            RecGroupModel _m = (RecGroupModel)model;
            hash += _m.getGroups() == null ? 12345 : _m.getGroups().hashCode();
            hash += _m.getShowCreate() ? 2335 : 1214;
            hash += _m.getLastList() ? 2335 : 1214;
            return hash;
        }

        if (RecItemModel.class.equals(clazz)) {
            double hash = 0;

            RecItemModel _m = (RecItemModel)model;
            hash += _m.getModeType() == null ? 12345 : _m.getModeType().hashCode();
            hash += _m.getCommunity() == null ? 12345 : _m.getCommunity().hashCode();
            return hash;
        }

        if (RecordModel.class.equals(clazz)) {
            double hash = 0;

            RecordModel _m = (RecordModel)model;
            hash += _m.getCommunity() == null ? 12345 : _m.getCommunity().hashCode();
            return hash;
        }

        if (MemberModel.class.equals(clazz)) {
            double hash = 0;

            MemberModel _m = (MemberModel)model;
            hash += _m.getUser() == null ? 12345 : _m.getUser().hashCode();
            hash += _m.getChecked() ? 2335 : 1214;
            hash += _m.getShown() ? 2335 : 1214;
            return hash;
        }

        // KeywordContentModel hashes only its search result, while its index is the keyword.
        // KeywordAllModel has no branch in this method and falls through to -1.
        if (KeywordContentModel.class.equals(clazz)) {
            double hash = 0;

            KeywordContentModel _m = (KeywordContentModel)model;
            hash += _m.getSearchResult() == null ? 12345 : _m.getSearchResult().hashCode();
            return hash;
        }

        // Example: a null title and a sortId of 2 give 12345 + 2000 = 14345.
        if (CommunityTitleModel.class.equals(clazz)) {
            double hash = 0;

            CommunityTitleModel _m = (CommunityTitleModel)model;
            hash += _m.title == null ? 12345 : _m.title.hashCode();
            hash += _m.sortId == null ? 0 : _m.sortId.doubleValue() * 1000;
            return hash;
        }

        if (CommunityWelComeContentModel.class.equals(clazz)) {
            double hash = 0;

            CommunityWelComeContentModel _m = (CommunityWelComeContentModel)model;
            hash += _m.icon == null ? 12345 : _m.icon.hashCode();
            hash += _m.text == null ? 12345 : _m.text.hashCode();
            hash += _m.preText == null ? 12345 : _m.preText.hashCode();
            return hash;
        }

        if (CommunityWelComeContentHeaderModel.class.equals(clazz)) {
            double hash = 0;

            CommunityWelComeContentHeaderModel _m = (CommunityWelComeContentHeaderModel)model;
            hash += _m.text == null ? 12345 : _m.text.hashCode();
            hash += _m.location * 1000;
            return hash;
        }

        if (RuleModel.class.equals(clazz)) {
            double hash = 0;

            RuleModel _m = (RuleModel)model;
            hash += _m.getRuleList() == null ? 12345 : _m.getRuleList().hashCode();
            hash += _m.getRuleTitle() == null ? 12345 : _m.getRuleTitle().hashCode();
            return hash;
        }

        if (UserModel2.class.equals(clazz)) {
            double hash = 0;

            UserModel2 _m = (UserModel2)model;
            hash += _m.getAvatar() == null ? 12345 : _m.getAvatar().hashCode();
            hash += _m.getMemberNumber() * 1000;
            return hash;
        }

        // With tips null, an API error gives 12345 + 2335 = 14680, and no error gives 12345 + 1214
        // = 13559.
        if (EmptyModel.class.equals(clazz)) {
            double hash = 0;

            EmptyModel _m = (EmptyModel)model;
            hash += _m.getTips() == null ? 12345 : _m.getTips().hashCode();
            hash += _m.isApiError() ? 2335 : 1214;
            return hash;
        }

        // Only the step icon value is hashed, scaled by 1000, so a value of 5 gives 5000.
        if (StepModel.class.equals(clazz)) {
            double hash = 0;

            StepModel _m = (StepModel)model;
            hash += _m.getStepIconRes() * 1000;
            return hash;
        }

        // Cover, name and rInfo each add 12345 when null, and the two counts add 0 when null. With
        // all five null, the hash is 3 × 12345 = 37035.
        if (CommunityItem2.class.equals(clazz)) {
            double hash = 0;

            CommunityItem2 _m = (CommunityItem2)model;
            hash += _m.getCommunityCover() == null ? 12345 : _m.getCommunityCover().hashCode();
            hash += _m.getCommunityName() == null ? 12345 : _m.getCommunityName().hashCode();
            hash += _m.getCommentNum() == null ? 0 : _m.getCommentNum().doubleValue() * 1000;
            hash += _m.getMemberCount() == null ? 0 : _m.getMemberCount().doubleValue() * 1000;
            hash += _m.getRInfo() == null ? 12345 : _m.getRInfo().hashCode();
            return hash;
        }

        // -1 is returned for any class with no branch: KeywordAllModel, TotalCountItem, any
        // unlisted class and any subclass of a listed one. A null model never gets this far.
        return -1;
    }

    /**
     * Neither argument may be null, and both must be instances of clazz, because the casts and
     * getter calls assume it. The two-argument overload checks this before calling. Each branch
     * compares the same fields that the matching hash branch adds up.
     */
    @Override
    public boolean isModelEquals(Object model1, Object model2, Class clazz) {
        if (OptModel.class.equals(clazz)) {
            OptModel _m1 = (OptModel)model1;
            OptModel _m2 = (OptModel)model2;
            if (_m1.getType() != _m2.getType()) return false;
            if (_m1.getIcon() != _m2.getIcon()) return false;
            if (_m1.getShowDot() != _m2.getShowDot()) return false;
            return true;
        }

        // Object fields go through the two-argument isModelEquals. Null against null is equal,
        // null against a value is not, and listed model types nested inside are compared field by
        // field rather than with their own equals().
        if (BannerFeedItem.class.equals(clazz)) {
            BannerFeedItem _m1 = (BannerFeedItem)model1;
            BannerFeedItem _m2 = (BannerFeedItem)model2;
            if (!isModelEquals(_m1.banners, _m2.banners)) return false;
            if (!isModelEquals(_m1.text, _m2.text)) return false;
            return true;
        }

        if (CommunityPostModel.class.equals(clazz)) {
            CommunityPostModel _m1 = (CommunityPostModel)model1;
            CommunityPostModel _m2 = (CommunityPostModel)model2;
            if (_m1.position != _m2.position) return false;
            if (!isModelEquals(_m1.tweet, _m2.tweet)) return false;
            return true;
        }

        if (MyCommunityFeedItem.class.equals(clazz)) {
            MyCommunityFeedItem _m1 = (MyCommunityFeedItem)model1;
            MyCommunityFeedItem _m2 = (MyCommunityFeedItem)model2;
            if (_m1.showAll != _m2.showAll) return false;
            if (_m1.timestamp != _m2.timestamp) return false;
            if (_m1.totalCount != _m2.totalCount) return false;
            if (_m1.unreadCount != _m2.unreadCount) return false;
            // The communities field goes through the two-argument overload, so if it is a List it
            // is compared element by element and its elements are matched recursively.
            if (!isModelEquals(_m1.communities, _m2.communities)) return false;
            if (_m1.hasMore != _m2.hasMore) return false;
            return true;
        }

        if (TweetCardItem.class.equals(clazz)) {
            TweetCardItem _m1 = (TweetCardItem)model1;
            TweetCardItem _m2 = (TweetCardItem)model2;
            if (_m1.position != _m2.position) return false;
            if (!isModelEquals(_m1.tweet, _m2.tweet)) return false;
            return true;
        }

        if (ReasonItem.class.equals(clazz)) {
            ReasonItem _m1 = (ReasonItem)model1;
            ReasonItem _m2 = (ReasonItem)model2;
            if (!isModelEquals(_m1.title, _m2.title)) return false;
            return true;
        }

        if (SocialRuleItem.class.equals(clazz)) {
            SocialRuleItem _m1 = (SocialRuleItem)model1;
            SocialRuleItem _m2 = (SocialRuleItem)model2;
            if (!isModelEquals(_m1.ruleBean, _m2.ruleBean)) return false;
            return true;
        }

        if (RuleItem.class.equals(clazz)) {
            RuleItem _m1 = (RuleItem)model1;
            RuleItem _m2 = (RuleItem)model2;
            if (!isModelEquals(_m1.ruleBean, _m2.ruleBean)) return false;
            return true;
        }

        if (TweetItem.class.equals(clazz)) {
            TweetItem _m1 = (TweetItem)model1;
            TweetItem _m2 = (TweetItem)model2;
            if (!isModelEquals(_m1.getTweet(), _m2.getTweet())) return false;
            return true;
        }

        if (CommunityMemberModel.class.equals(clazz)) {
            CommunityMemberModel _m1 = (CommunityMemberModel)model1;
            CommunityMemberModel _m2 = (CommunityMemberModel)model2;
            if (!isModelEquals(_m1.getTitle(), _m2.getTitle())) return false;
            if (!isModelEquals(_m1.getUser(), _m2.getUser())) return false;
            if (_m1.getShowSectionDivider() != _m2.getShowSectionDivider()) return false;
            if (_m1.getShowFollow() != _m2.getShowFollow()) return false;
            if (_m1.isFollow() != _m2.isFollow()) return false;
            if (_m1.getRole() != _m2.getRole()) return false;
            if (_m1.getCommunityId() != _m2.getCommunityId()) return false;
            return true;
        }

        if (CommunityItemModel.class.equals(clazz)) {
            CommunityItemModel _m1 = (CommunityItemModel)model1;
            CommunityItemModel _m2 = (CommunityItemModel)model2;
            // Only the viewed flag, the community object and the max size decide equality here.
            // The community id returned by getModelIndex is not compared on its own.
            if (_m1.getViewed() != _m2.getViewed()) return false;
            if (!isModelEquals(_m1.getCommunity(), _m2.getCommunity())) return false;
            if (_m1.getMaxSize() != _m2.getMaxSize()) return false;
            return true;
        }

        if (PopularItemModel.class.equals(clazz)) {
            PopularItemModel _m1 = (PopularItemModel)model1;
            PopularItemModel _m2 = (PopularItemModel)model2;
            if (!isModelEquals(_m1.getCommunity(), _m2.getCommunity())) return false;
            return true;
        }

        if (RecGroupModel.class.equals(clazz)) {
            RecGroupModel _m1 = (RecGroupModel)model1;
            RecGroupModel _m2 = (RecGroupModel)model2;
            if (!isModelEquals(_m1.getGroups(), _m2.getGroups())) return false;
            if (_m1.getShowCreate() != _m2.getShowCreate()) return false;
            if (_m1.getLastList() != _m2.getLastList()) return false;
            return true;
        }

        if (RecItemModel.class.equals(clazz)) {
            RecItemModel _m1 = (RecItemModel)model1;
            RecItemModel _m2 = (RecItemModel)model2;
            if (!isModelEquals(_m1.getModeType(), _m2.getModeType())) return false;
            if (!isModelEquals(_m1.getCommunity(), _m2.getCommunity())) return false;
            return true;
        }

        if (RecordModel.class.equals(clazz)) {
            RecordModel _m1 = (RecordModel)model1;
            RecordModel _m2 = (RecordModel)model2;
            if (!isModelEquals(_m1.getCommunity(), _m2.getCommunity())) return false;
            return true;
        }

        if (MemberModel.class.equals(clazz)) {
            MemberModel _m1 = (MemberModel)model1;
            MemberModel _m2 = (MemberModel)model2;
            // getMemberId, which getModelIndex returns, is not compared. Only user, checked and
            // shown decide equality.
            if (!isModelEquals(_m1.getUser(), _m2.getUser())) return false;
            if (_m1.getChecked() != _m2.getChecked()) return false;
            if (_m1.getShown() != _m2.getShown()) return false;
            return true;
        }

        if (KeywordContentModel.class.equals(clazz)) {
            KeywordContentModel _m1 = (KeywordContentModel)model1;
            KeywordContentModel _m2 = (KeywordContentModel)model2;
            if (!isModelEquals(_m1.getSearchResult(), _m2.getSearchResult())) return false;
            return true;
        }

        if (CommunityTitleModel.class.equals(clazz)) {
            CommunityTitleModel _m1 = (CommunityTitleModel)model1;
            CommunityTitleModel _m2 = (CommunityTitleModel)model2;
            if (!isModelEquals(_m1.title, _m2.title)) return false;
            if (_m1.sortId != _m2.sortId) return false;
            return true;
        }

        if (CommunityWelComeContentModel.class.equals(clazz)) {
            CommunityWelComeContentModel _m1 = (CommunityWelComeContentModel)model1;
            CommunityWelComeContentModel _m2 = (CommunityWelComeContentModel)model2;
            if (!isModelEquals(_m1.icon, _m2.icon)) return false;
            if (!isModelEquals(_m1.text, _m2.text)) return false;
            if (!isModelEquals(_m1.preText, _m2.preText)) return false;
            return true;
        }

        if (CommunityWelComeContentHeaderModel.class.equals(clazz)) {
            CommunityWelComeContentHeaderModel _m1 = (CommunityWelComeContentHeaderModel)model1;
            CommunityWelComeContentHeaderModel _m2 = (CommunityWelComeContentHeaderModel)model2;
            if (!isModelEquals(_m1.text, _m2.text)) return false;
            if (_m1.location != _m2.location) return false;
            return true;
        }

        if (RuleModel.class.equals(clazz)) {
            RuleModel _m1 = (RuleModel)model1;
            RuleModel _m2 = (RuleModel)model2;
            if (!isModelEquals(_m1.getRuleList(), _m2.getRuleList())) return false;
            if (!isModelEquals(_m1.getRuleTitle(), _m2.getRuleTitle())) return false;
            return true;
        }

        if (UserModel2.class.equals(clazz)) {
            UserModel2 _m1 = (UserModel2)model1;
            UserModel2 _m2 = (UserModel2)model2;
            if (!isModelEquals(_m1.getAvatar(), _m2.getAvatar())) return false;
            if (_m1.getMemberNumber() != _m2.getMemberNumber()) return false;
            return true;
        }

        if (EmptyModel.class.equals(clazz)) {
            EmptyModel _m1 = (EmptyModel)model1;
            EmptyModel _m2 = (EmptyModel)model2;
            if (!isModelEquals(_m1.getTips(), _m2.getTips())) return false;
            if (_m1.isApiError() != _m2.isApiError()) return false;
            return true;
        }

        if (StepModel.class.equals(clazz)) {
            StepModel _m1 = (StepModel)model1;
            StepModel _m2 = (StepModel)model2;
            // Step models match when their step icon values are equal, the single field their hash
            // uses.
            if (_m1.getStepIconRes() != _m2.getStepIconRes()) return false;
            return true;
        }

        if (CommunityItem2.class.equals(clazz)) {
            CommunityItem2 _m1 = (CommunityItem2)model1;
            CommunityItem2 _m2 = (CommunityItem2)model2;
            if (!isModelEquals(_m1.getCommunityCover(), _m2.getCommunityCover())) return false;
            if (!isModelEquals(_m1.getCommunityName(), _m2.getCommunityName())) return false;
            if (_m1.getCommentNum() != _m2.getCommentNum()) return false;
            if (_m1.getMemberCount() != _m2.getMemberCount()) return false;
            if (!isModelEquals(_m1.getRInfo(), _m2.getRInfo())) return false;
            return true;
        }

        // Classes with no branch, such as KeywordAllModel, TotalCountItem, and the Strings and
        // boxed numbers reached through recursion, use their own equals(). model1 is non-null here
        // whenever the call comes from the two-argument overload.
        return model1.equals(model2);
    }
}
