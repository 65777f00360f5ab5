/*
 * Supplies per-class model metadata through the LegoFactory interface for thirteen fixed model
 * classes: it lists them, picks an identity key for each, compares two instances field by field,
 * and folds the same fields into a double hash. Each method chooses its branch by exact Class
 * equality, so a subclass of a listed model matches none of the branches. The two-argument
 * isModelEquals deals with identity, nulls, class mismatch, lists and arrays, then hands off to
 * the three-argument overload using the runtime class. Object-typed fields recurse back through
 * the two-argument form. The class keeps no state, so calls can come in any order.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.share.PlayDetailMoreComponent;
import com.lorrenia.quasato.share.PlayDetailShareComponent;
import com.lorrenia.quasato.share.PlayDetailShareFriendComponent;
import com.lorrenia.quasato.share.component.CheckableFriendComponent;
import com.lorrenia.quasato.share.component.SMCommunitiesComponent;
import com.lorrenia.quasato.share.component.ShareCellComponent;
import com.lorrenia.quasato.share.dialog.component.DialogPrivacyOptionComponent;
import com.lorrenia.quasato.share.friend.ShareToFriendsAvatarComponent;
import com.lorrenia.quasato.share.pro.component.ProSubscribeGoldSkuComponent;
import com.lorrenia.quasato.share.pro.component.ProSubscribeRightsDescComponent;
import com.lorrenia.quasato.share.pro.component.ProSubscribeRightsDescInFullComponent;
import com.lorrenia.quasato.share.pro.component.ProSubscribeSkuComponent;

import java.lang.reflect.Array;
import java.util.List;

/**
 * The class is final and has no fields; every result is worked out fresh from the arguments on
 * each call.
 */
public final class LegoFactory_shared_share implements LegoFactory {
    @Override
    public Class[] getDefineModels() {
        // The same thirteen classes, in this order, are matched by every method below. Two
        // unrelated classes share the simple name PlayDetailMoreComponent, so the one in the ui
        // package is always written fully qualified.
        return new Class[] {
                PlayDetailMoreComponent.MoreItem.class,
                PlayDetailShareComponent.ShareItem.class,
                PlayDetailShareFriendComponent.FriendItem.class,
                SMCommunitiesComponent.CommunityModel.class,
                DialogPrivacyOptionComponent.Model.class,
                ShareToFriendsAvatarComponent.Model.class,
                ProSubscribeGoldSkuComponent.GoldSkuModel.class,
                ProSubscribeRightsDescComponent.RightsDescModel.class,
                ProSubscribeRightsDescInFullComponent.RightsDescInFullModel.class,
                ProSubscribeSkuComponent.SkuModel.class,
                com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model.class,
                CheckableFriendComponent.CheckableFriendModel.class,
                ShareCellComponent.CellModel.class,
        };
    }

    /**
     * Returns the value that identifies a model of class cls, such as a name, id, sku id or icon.
     * Returns null for any class not in the list.
     */
    @Override
    public Object getModelIndex(Object model, Class cls) {
        // Each cast assumes model really is an instance of cls; passing a mismatched pair throws
        // ClassCastException instead of returning null.
        if (PlayDetailMoreComponent.MoreItem.class.equals(cls)) {
            return ((PlayDetailMoreComponent.MoreItem) model).getName();
        }
        if (PlayDetailShareComponent.ShareItem.class.equals(cls)) {
            return ((PlayDetailShareComponent.ShareItem) model).getName();
        }
        if (PlayDetailShareFriendComponent.FriendItem.class.equals(cls)) {
            return ((PlayDetailShareFriendComponent.FriendItem) model).getName();
        }
        if (SMCommunitiesComponent.CommunityModel.class.equals(cls)) {
            return ((SMCommunitiesComponent.CommunityModel) model).communityId;
        }
        if (DialogPrivacyOptionComponent.Model.class.equals(cls)) {
            return ((DialogPrivacyOptionComponent.Model) model).getSelectedValue();
        }
        if (ShareToFriendsAvatarComponent.Model.class.equals(cls)) {
            return ((ShareToFriendsAvatarComponent.Model) model).userId;
        }
        if (ProSubscribeGoldSkuComponent.GoldSkuModel.class.equals(cls)) {
            return ((ProSubscribeGoldSkuComponent.GoldSkuModel) model).skuId;
        }
        if (ProSubscribeRightsDescComponent.RightsDescModel.class.equals(cls)) {
            // For both rights-description models the icon serves as the index, not an id field.
            return ((ProSubscribeRightsDescComponent.RightsDescModel) model).icon;
        }
        if (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel.class.equals(cls)) {
            return ((ProSubscribeRightsDescInFullComponent.RightsDescInFullModel) model).icon;
        }
        if (ProSubscribeSkuComponent.SkuModel.class.equals(cls)) {
            return ((ProSubscribeSkuComponent.SkuModel) model).skuId;
        }
        if (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model.class.equals(cls)) {
            return ((com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model) model).getName();
        }
        if (CheckableFriendComponent.CheckableFriendModel.class.equals(cls)) {
            return ((CheckableFriendComponent.CheckableFriendModel) model).userId;
        }
        if (ShareCellComponent.CellModel.class.equals(cls)) {
            return ((ShareCellComponent.CellModel) model).id;
        }
        return null;
    }

    /**
     * Entry point for deep comparison, which can be called on models, lists, arrays or plain
     * values.
     */
    @Override
    public boolean isModelEquals(Object m1, Object m2) {
        if (m1 == m2) {
            return true;
        }

        // This is reached only when the references differ, so a single null means not equal, while
        // two nulls were already accepted as identical above.
        if (m1 == null || m2 == null) {
            return false;
        }

        // An exact runtime-class match is required. An ArrayList and a LinkedList with equal
        // contents are therefore unequal, and so are an int[] and an Integer[].
        if (!m1.getClass().equals(m2.getClass())) {
            return false;
        }

        // Lists are compared element by element through this same method, so registered models
        // inside a list are compared by their listed fields rather than by their own equals.
        if (m1 instanceof List) {
            List a1 = (List) m1;
            List a2 = (List) m2;
            if (a1.size() != a2.size()) {
                return false;
            }

            for (int i = 0, size = a1.size(); i < size; i++) {
                if (!isModelEquals(a1.get(i), a2.get(i))) {
                    return false;
                }
            }

            return true;
        }

        // Array.get boxes primitive elements, so for int[] {1,2} against {1,2} each Integer pair
        // falls through to the three-argument form, misses every branch and ends at
        // Integer.equals.
        if (m1.getClass().isArray()) {
            int l = Array.getLength(m1);
            if (l != Array.getLength(m2)) {
                return false;
            }

            for (int i = 0; i < l; i++) {
                if (!isModelEquals(Array.get(m1, i), Array.get(m2, i))) {
                    return false;
                }
            }

            return true;
        }

        // m1 and m2 are known here to be non-null and of the same class, which is exactly what the
        // three-argument overload's casts require.
        return isModelEquals(m1, m2, m1.getClass());
    }

    /**
     * A null model hashes to 0. Otherwise the model's own runtime class picks the branch.
     */
    @Override
    public double getModelHash(Object m) {
        if (m == null){
            return 0;
        }

        return getModelHash(m, m.getClass());
    }

    /**
     * Hashes exactly the fields that the matching isModelEquals branch compares, so models judged
     * equal receive the same hash. Int-like fields are scaled by 1000, and object fields use their
     * own hashCode.
     */
    @Override
    public double getModelHash(Object m, Class cls) {
        if (m == null){
            return 0;
        }

        // Null fields and booleans contribute fixed seed values to the hash.
        double result = 0;
        if (PlayDetailMoreComponent.MoreItem.class.equals(cls)) {
            PlayDetailMoreComponent.MoreItem subM = (PlayDetailMoreComponent.MoreItem) m;
            // Example: type 2 and icon 5 give 2000 + 5000 = 7000.
            result += subM.getType() * 1000;
            result += subM.getIcon() * 1000;
            return result;
        }

        if (PlayDetailShareComponent.ShareItem.class.equals(cls)) {
            PlayDetailShareComponent.ShareItem subM = (PlayDetailShareComponent.ShareItem) m;
            result += subM.getType() * 1000;
            result += subM.getIcon() * 1000;
            return result;
        }

        if (PlayDetailShareFriendComponent.FriendItem.class.equals(cls)) {
            PlayDetailShareFriendComponent.FriendItem subM = (PlayDetailShareFriendComponent.FriendItem) m;
            // Example: null userId, null profileImage, checked, not a group, groupType 0 gives
            // 12345 + 12345 + 2335 + 1214 + 0 = 28239.
            result += subM.getUserId() == null ? 12345 : subM.getUserId().hashCode();
            result += subM.getProfileImage() == null ? 12345 : subM.getProfileImage().hashCode();
            result += subM.isChecked() ? 2335 : 1214;
            result += subM.isGroup() ? 2335 : 1214;
            result += subM.getGroupType() * 1000;
            return result;
        }

        if (SMCommunitiesComponent.CommunityModel.class.equals(cls)) {
            SMCommunitiesComponent.CommunityModel subM = (SMCommunitiesComponent.CommunityModel) m;
            // The hash comes from item.hashCode(), while equality recurses through isModelEquals,
            // which ends at equals for a class not in the list.
            result += subM.item == null ? 12345 : subM.item.hashCode();
            return result;
        }

        if (DialogPrivacyOptionComponent.Model.class.equals(cls)) {
            DialogPrivacyOptionComponent.Model subM = (DialogPrivacyOptionComponent.Model) m;
            result += subM.getItemIconRes() * 1000;
            result += subM.getItemDesc() == null ? 12345 : subM.getItemDesc().hashCode();
            result += subM.isSelected() ? 2335 : 1214;
            return result;
        }

        if (ShareToFriendsAvatarComponent.Model.class.equals(cls)) {
            ShareToFriendsAvatarComponent.Model subM = (ShareToFriendsAvatarComponent.Model) m;
            result += subM.avatar == null ? 12345 : subM.avatar.hashCode();
            result += subM.isChecked ? 2335 : 1214;
            return result;
        }

        if (ProSubscribeGoldSkuComponent.GoldSkuModel.class.equals(cls)) {
            ProSubscribeGoldSkuComponent.GoldSkuModel subM = (ProSubscribeGoldSkuComponent.GoldSkuModel) m;
            // Only skuInfo takes part, which matches the single field compared for this class.
            result += subM.skuInfo == null ? 12345 : subM.skuInfo.hashCode();
            return result;
        }

        if (ProSubscribeRightsDescComponent.RightsDescModel.class.equals(cls)) {
            ProSubscribeRightsDescComponent.RightsDescModel subM = (ProSubscribeRightsDescComponent.RightsDescModel) m;
            result += subM.desc == null ? 12345 : subM.desc.hashCode();
            return result;
        }

        if (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel.class.equals(cls)) {
            ProSubscribeRightsDescInFullComponent.RightsDescInFullModel subM = (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel) m;
            result += subM.desc == null ? 12345 : subM.desc.hashCode();
            return result;
        }

        if (ProSubscribeSkuComponent.SkuModel.class.equals(cls)) {
            ProSubscribeSkuComponent.SkuModel subM = (ProSubscribeSkuComponent.SkuModel) m;
            result += subM.skuInfo == null ? 12345 : subM.skuInfo.hashCode();
            // showType is scaled by 1000 and added to the skuInfo hash, so two SkuModels that
            // share skuInfo but differ in showType get different sums.
            result += subM.showType * 1000;
            return result;
        }

        if (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model.class.equals(cls)) {
            com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model subM = (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model) m;
            result += subM.getType() * 1000;
            result += subM.getIcon() * 1000;
            return result;
        }

        if (CheckableFriendComponent.CheckableFriendModel.class.equals(cls)) {
            CheckableFriendComponent.CheckableFriendModel subM = (CheckableFriendComponent.CheckableFriendModel) m;
            // These fields mirror the CheckableFriendModel equality branch; userId is the index
            // but takes no part in hash or equality.
            result += subM.name == null ? 12345 : subM.name.hashCode();
            result += subM.profileImage == null ? 12345 : subM.profileImage.hashCode();
            result += subM.isChecked ? 2335 : 1214;
            result += subM.isGroup ? 2335 : 1214;
            return result;
        }

        if (ShareCellComponent.CellModel.class.equals(cls)) {
            ShareCellComponent.CellModel subM = (ShareCellComponent.CellModel) m;
            // Example: all three strings null and type 1 give 12345 * 3 + 1000 = 38035.
            result += subM.title == null ? 12345 : subM.title.hashCode();
            result += subM.subtitle == null ? 12345 : subM.subtitle.hashCode();
            result += subM.description == null ? 12345 : subM.description.hashCode();
            result += subM.type * 1000;
            return result;
        }

        // Every unlisted class hashes to -1, so such values cannot be told apart by this hash.
        return -1;
    }

    /**
     * Precondition: m1 and m2 are both instances of cls. Each branch casts both without checking,
     * and the fallback dereferences m1, so a direct caller must pass non-null, matching arguments.
     */
    @Override
    public boolean isModelEquals(Object m1, Object m2, Class cls) {
        if (PlayDetailMoreComponent.MoreItem.class.equals(cls)) {
            PlayDetailMoreComponent.MoreItem subM1 = (PlayDetailMoreComponent.MoreItem) m1;
            PlayDetailMoreComponent.MoreItem subM2 = (PlayDetailMoreComponent.MoreItem) m2;
            // Scalar fields are compared directly with !=, while object fields go through the
            // two-argument isModelEquals.
            if (subM1.getType() != subM2.getType()) {
                return false;
            }
            if (subM1.getIcon() != subM2.getIcon()) {
                return false;
            }
            return true;
        }

        if (PlayDetailShareComponent.ShareItem.class.equals(cls)) {
            PlayDetailShareComponent.ShareItem subM1 = (PlayDetailShareComponent.ShareItem) m1;
            PlayDetailShareComponent.ShareItem subM2 = (PlayDetailShareComponent.ShareItem) m2;
            if (subM1.getType() != subM2.getType()) {
                return false;
            }
            if (subM1.getIcon() != subM2.getIcon()) {
                return false;
            }
            return true;
        }

        if (PlayDetailShareFriendComponent.FriendItem.class.equals(cls)) {
            PlayDetailShareFriendComponent.FriendItem subM1 = (PlayDetailShareFriendComponent.FriendItem) m1;
            PlayDetailShareFriendComponent.FriendItem subM2 = (PlayDetailShareFriendComponent.FriendItem) m2;
            // Routing userId through the two-argument form makes two null ids equal. Two non-null
            // strings end at String.equals through the fallback.
            if (!isModelEquals(subM1.getUserId(), subM2.getUserId())) {
                return false;
            }
            if (!isModelEquals(subM1.getProfileImage(), subM2.getProfileImage())) {
                return false;
            }
            // The checked and group flags and the group type take part in equality, so toggling a
            // check mark makes an otherwise identical FriendItem unequal.
            if (subM1.isChecked() != subM2.isChecked()) {
                return false;
            }
            if (subM1.isGroup() != subM2.isGroup()) {
                return false;
            }
            if (subM1.getGroupType() != subM2.getGroupType()) {
                return false;
            }
            return true;
        }

        if (SMCommunitiesComponent.CommunityModel.class.equals(cls)) {
            SMCommunitiesComponent.CommunityModel subM1 = (SMCommunitiesComponent.CommunityModel) m1;
            SMCommunitiesComponent.CommunityModel subM2 = (SMCommunitiesComponent.CommunityModel) m2;
            // Comparing only item mirrors getModelHash; communityId serves as the index but is not
            // compared.
            if (!isModelEquals(subM1.item, subM2.item)) {
                return false;
            }
            return true;
        }

        if (DialogPrivacyOptionComponent.Model.class.equals(cls)) {
            DialogPrivacyOptionComponent.Model subM1 = (DialogPrivacyOptionComponent.Model) m1;
            DialogPrivacyOptionComponent.Model subM2 = (DialogPrivacyOptionComponent.Model) m2;
            // Icon resource, description and selection state are all compared, matching the three
            // fields hashed for this model.
            if (subM1.getItemIconRes() != subM2.getItemIconRes()) {
                return false;
            }
            if (!isModelEquals(subM1.getItemDesc(), subM2.getItemDesc())) {
                return false;
            }
            if (subM1.isSelected() != subM2.isSelected()) {
                return false;
            }
            return true;
        }

        if (ShareToFriendsAvatarComponent.Model.class.equals(cls)) {
            ShareToFriendsAvatarComponent.Model subM1 = (ShareToFriendsAvatarComponent.Model) m1;
            ShareToFriendsAvatarComponent.Model subM2 = (ShareToFriendsAvatarComponent.Model) m2;
            // Avatar and the checked flag decide equality; userId, the index, is not compared.
            if (!isModelEquals(subM1.avatar, subM2.avatar)) {
                return false;
            }
            if (subM1.isChecked != subM2.isChecked) {
                return false;
            }
            return true;
        }

        if (ProSubscribeGoldSkuComponent.GoldSkuModel.class.equals(cls)) {
            ProSubscribeGoldSkuComponent.GoldSkuModel subM1 = (ProSubscribeGoldSkuComponent.GoldSkuModel) m1;
            ProSubscribeGoldSkuComponent.GoldSkuModel subM2 = (ProSubscribeGoldSkuComponent.GoldSkuModel) m2;
            // skuId is the index, but equality depends only on skuInfo, compared deeply through
            // the two-argument form.
            if (!isModelEquals(subM1.skuInfo, subM2.skuInfo)) {
                return false;
            }
            return true;
        }

        if (ProSubscribeRightsDescComponent.RightsDescModel.class.equals(cls)) {
            ProSubscribeRightsDescComponent.RightsDescModel subM1 = (ProSubscribeRightsDescComponent.RightsDescModel) m1;
            ProSubscribeRightsDescComponent.RightsDescModel subM2 = (ProSubscribeRightsDescComponent.RightsDescModel) m2;
            // Only desc is compared, although icon is what getModelIndex returns for this class.
            if (!isModelEquals(subM1.desc, subM2.desc)) {
                return false;
            }
            return true;
        }

        if (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel.class.equals(cls)) {
            ProSubscribeRightsDescInFullComponent.RightsDescInFullModel subM1 = (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel) m1;
            ProSubscribeRightsDescInFullComponent.RightsDescInFullModel subM2 = (ProSubscribeRightsDescInFullComponent.RightsDescInFullModel) m2;
            if (!isModelEquals(subM1.desc, subM2.desc)) {
                return false;
            }
            return true;
        }

        if (ProSubscribeSkuComponent.SkuModel.class.equals(cls)) {
            ProSubscribeSkuComponent.SkuModel subM1 = (ProSubscribeSkuComponent.SkuModel) m1;
            ProSubscribeSkuComponent.SkuModel subM2 = (ProSubscribeSkuComponent.SkuModel) m2;
            // skuInfo is checked before showType, so the cheaper int check runs only when the
            // nested comparison succeeds.
            if (!isModelEquals(subM1.skuInfo, subM2.skuInfo)) {
                return false;
            }
            if (subM1.showType != subM2.showType) {
                return false;
            }
            return true;
        }

        if (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model.class.equals(cls)) {
            com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model subM1 = (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model) m1;
            com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model subM2 = (com.lorrenia.quasato.share.ui.PlayDetailMoreComponent.Model) m2;
            if (subM1.getType() != subM2.getType()) {
                return false;
            }
            if (subM1.getIcon() != subM2.getIcon()) {
                return false;
            }
            return true;
        }

        if (CheckableFriendComponent.CheckableFriendModel.class.equals(cls)) {
            CheckableFriendComponent.CheckableFriendModel subM1 = (CheckableFriendComponent.CheckableFriendModel) m1;
            CheckableFriendComponent.CheckableFriendModel subM2 = (CheckableFriendComponent.CheckableFriendModel) m2;
            // Name, profile image and both flags must all match.
            if (!isModelEquals(subM1.name, subM2.name)) {
                return false;
            }
            if (!isModelEquals(subM1.profileImage, subM2.profileImage)) {
                return false;
            }
            if (subM1.isChecked != subM2.isChecked) {
                return false;
            }
            if (subM1.isGroup != subM2.isGroup) {
                return false;
            }
            return true;
        }

        if (ShareCellComponent.CellModel.class.equals(cls)) {
            ShareCellComponent.CellModel subM1 = (ShareCellComponent.CellModel) m1;
            ShareCellComponent.CellModel subM2 = (ShareCellComponent.CellModel) m2;
            // The three text fields are compared before type, in the same order they are hashed.
            if (!isModelEquals(subM1.title, subM2.title)) {
                return false;
            }
            if (!isModelEquals(subM1.subtitle, subM2.subtitle)) {
                return false;
            }
            if (!isModelEquals(subM1.description, subM2.description)) {
                return false;
            }
            if (subM1.type != subM2.type) {
                return false;
            }
            return true;
        }

        // Reached for any class not listed, including the boxed values and strings produced by the
        // recursive calls, and defers to that class's own equals.
        return m1.equals(m2);
    }
}
