/*
 * Supplies the shop models' registry, index keys, numeric hashes and field-by-field equality for
 * the lego.LegoFactory contract, choosing each branch by an exact Class match against eleven model
 * classes. getModelHash(Object) takes the runtime class and forwards to getModelHash(Object,
 * Class). The two-argument isModelEquals handles identity, nulls, lists and arrays, then hands
 * single objects to the three-argument overload, which calls back into the two-argument one for
 * each field. For each registered class, the hash and the equality check read the same fields, so
 * a field added to one must be added to the other. The class keeps no state.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.shoplib.component.ShopGoodProductInfoComponent;
import com.lorrenia.shoplib.component.ShopWelfareDialogRewardComponent;
import com.lorrenia.shoplib.data.NoblePrivilege;
import com.lorrenia.shoplib.data.ShopGoodsBean;
import com.lorrenia.shoplib.data.ShopWelfareBean;
import com.lorrenia.shoplib.ui.component.ShopBannerComponent;
import com.lorrenia.shoplib.ui.component.ShopGoodsComponent;
import com.lorrenia.shoplib.ui.component.ShopGoodsPriceDisablePriceComponent;
import com.lorrenia.shoplib.ui.component.ShopGoodsPriceNormalPriceComponent;
import com.lorrenia.shoplib.ui.component.ShopGoodsPriceVipPriceComponent;
import com.lorrenia.shoplib.ui.component.ShopLuckBagRewardPoolComponent;
import com.lorrenia.shoplib.ui.component.ShopLuckyBagRewardComponent;
import com.lorrenia.shoplib.ui.component.ShopNoblePrivilegeComponent;
import com.lorrenia.shoplib.ui.component.ShopWelfareComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_shop implements LegoFactory {
    @Override // lego.LegoFactory
    public Class[] getDefineModels() {
        return new Class[]{ShopGoodProductInfoComponent.ProductInfo.class, ShopWelfareDialogRewardComponent.RewardItem.class, ShopBannerComponent.BannerModel.class, ShopGoodsComponent.GoodsModel.class, ShopGoodsPriceDisablePriceComponent.DisablePriceModel.class, ShopGoodsPriceNormalPriceComponent.NormalPriceModel.class, ShopGoodsPriceVipPriceComponent.VipPriceModel.class, ShopLuckBagRewardPoolComponent.RewardPoolModel.class, ShopLuckyBagRewardComponent.LuckyBagRewardModel.class, ShopNoblePrivilegeComponent.NoblePrivilegeModel.class, ShopWelfareComponent.ShopWelfareModel.class};
    }

    @Override // lego.LegoFactory
    public double getModelHash(Object obj) {
        // A null model hashes to 0. Dispatch uses the exact runtime class, so an instance of a
        // subclass of a listed model matches no branch and gets -1.
        if (obj == null) {
            return 0.0d;
        }
        return getModelHash(obj, obj.getClass());
    }

    @Override // lego.LegoFactory
    public Object getModelIndex(Object obj, Class cls) {
        if (ShopGoodProductInfoComponent.ProductInfo.class.equals(cls)) {
            return ((ShopGoodProductInfoComponent.ProductInfo) obj).title;
        }
        if (ShopWelfareDialogRewardComponent.RewardItem.class.equals(cls)) {
            return ((ShopWelfareDialogRewardComponent.RewardItem) obj).title;
        }
        if (ShopGoodsPriceDisablePriceComponent.DisablePriceModel.class.equals(cls)) {
            return ((ShopGoodsPriceDisablePriceComponent.DisablePriceModel) obj).getShopId();
        }
        if (ShopGoodsPriceNormalPriceComponent.NormalPriceModel.class.equals(cls)) {
            return ((ShopGoodsPriceNormalPriceComponent.NormalPriceModel) obj).getShopId();
        }
        if (ShopGoodsPriceVipPriceComponent.VipPriceModel.class.equals(cls)) {
            return ((ShopGoodsPriceVipPriceComponent.VipPriceModel) obj).getShopId();
        }
        if (ShopLuckBagRewardPoolComponent.RewardPoolModel.class.equals(cls)) {
            return ((ShopLuckBagRewardPoolComponent.RewardPoolModel) obj).getId();
        }
        if (ShopLuckyBagRewardComponent.LuckyBagRewardModel.class.equals(cls)) {
            return ((ShopLuckyBagRewardComponent.LuckyBagRewardModel) obj).getId();
        }
        return null;
    }

    @Override // lego.LegoFactory
    public boolean isModelEquals(Object obj, Object obj2) {
        // Covers both-null and same-reference in one check. Past this point, a single null on
        // either side falls through to false.
        if (obj == obj2) {
            return true;
        }
        if (obj != null && obj2 != null) {
            // Requires identical classes, so an ArrayList never equals a LinkedList with the same
            // elements, and a subclass never equals its base model.
            if (!obj.getClass().equals(obj2.getClass())) {
                return false;
            }
            // Lists are tested before arrays. Elements are compared in order through this same
            // method, so [a, b] is not equal to [b, a], and model elements are compared field by
            // field instead of with their own equals().
            if (obj instanceof List) {
                List list = (List) obj;
                List list2 = (List) obj2;
                if (list.size() != list2.size()) {
                    return false;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (!isModelEquals(list.get(i), list2.get(i))) {
                        return false;
                    }
                }
                return true;
            } else if (obj.getClass().isArray()) {
                // Uses reflective access so primitive arrays such as int[] work too. Each element
                // is boxed by Array.get and then ends in the equals() fallback.
                int length = Array.getLength(obj);
                if (length != Array.getLength(obj2)) {
                    return false;
                }
                for (int i2 = 0; i2 < length; i2++) {
                    if (!isModelEquals(Array.get(obj, i2), Array.get(obj2, i2))) {
                        return false;
                    }
                }
                return true;
            } else {
                // Anything that is neither a list nor an array, including String and boxed
                // numbers, goes to the per-class overload. For unregistered classes that overload
                // falls back to equals().
                return isModelEquals(obj, obj2, obj.getClass());
            }
        }
        return false;
    }

    @Override // lego.LegoFactory
    public double getModelHash(Object obj, Class cls) {
        int i;
        if (obj == null) {
            return 0.0d;
        }
        // Example: value null, valueBgColor "a" (hashCode 97), valueTextColor null gives 12345 +
        // 97 + 12345 = 24787. The title used as the index key is not part of this sum.
        if (ShopGoodProductInfoComponent.ProductInfo.class.equals(cls)) {
            ShopGoodProductInfoComponent.ProductInfo productInfo = (ShopGoodProductInfoComponent.ProductInfo) obj;
            String str = productInfo.value;
            double hashCode = 0.0d + (str == null ? 12345.0d : str.hashCode());
            String str2 = productInfo.valueBgColor;
            double hashCode2 = hashCode + (str2 == null ? 12345.0d : str2.hashCode());
            String str3 = productInfo.valueTextColor;
            return hashCode2 + (str3 == null ? 12345.0d : str3.hashCode());
        } else if (ShopWelfareDialogRewardComponent.RewardItem.class.equals(cls)) {
            String str4 = ((ShopWelfareDialogRewardComponent.RewardItem) obj).icon;
            return 0.0d + (str4 == null ? 12345.0d : str4.hashCode());
        } else if (ShopBannerComponent.BannerModel.class.equals(cls)) {
            // The list's own hashCode() depends on each banner's hashCode(), not on this factory's
            // per-model hash.
            List list = ((ShopBannerComponent.BannerModel) obj).getBanners();
            return 0.0d + (list == null ? 12345.0d : list.hashCode());
        } else if (ShopGoodsComponent.GoodsModel.class.equals(cls)) {
            ShopGoodsComponent.GoodsModel goodsModel = (ShopGoodsComponent.GoodsModel) obj;
            boolean z = goodsModel.selected;
            double d = 0.0d;
            // The flag adds 2335 when selected and 1214 otherwise. That term is added to the data
            // hash, or to 12345 when data is null.
            double d3 = z ? 2335.0d : 1214.0d;
            ShopGoodsBean shopGoodsBean = goodsModel.data;
            return d + d3 + (shopGoodsBean == null ? 12345.0d : shopGoodsBean.hashCode());
        } else if (ShopGoodsPriceDisablePriceComponent.DisablePriceModel.class.equals(cls)) {
            ShopGoodsPriceDisablePriceComponent.DisablePriceModel disablePriceModel = (ShopGoodsPriceDisablePriceComponent.DisablePriceModel) obj;
            String str5 = disablePriceModel.getPrice();
            double hashCode3 = 0.0d + (str5 == null ? 12345.0d : str5.hashCode());
            i = disablePriceModel.getPriceType();
            // Example: price "1" (hashCode 49) with priceType 2 gives 49 + 2 * 1000 = 2049. The
            // Normal and Vip price models below repeat this formula exactly.
            hashCode3 += i * 1000;
            return hashCode3;
        } else if (ShopGoodsPriceNormalPriceComponent.NormalPriceModel.class.equals(cls)) {
            ShopGoodsPriceNormalPriceComponent.NormalPriceModel normalPriceModel = (ShopGoodsPriceNormalPriceComponent.NormalPriceModel) obj;
            String str6 = normalPriceModel.getPrice();
            double hashCode4 = 0.0d + (str6 == null ? 12345.0d : str6.hashCode());
            i = normalPriceModel.getPriceType();
            hashCode4 += i * 1000;
            return hashCode4;
        } else if (ShopGoodsPriceVipPriceComponent.VipPriceModel.class.equals(cls)) {
            ShopGoodsPriceVipPriceComponent.VipPriceModel vipPriceModel = (ShopGoodsPriceVipPriceComponent.VipPriceModel) obj;
            String str7 = vipPriceModel.getPrice();
            double hashCode5 = 0.0d + (str7 == null ? 12345.0d : str7.hashCode());
            i = vipPriceModel.getPriceType();
            hashCode5 += i * 1000;
            return hashCode5;
        } else if (ShopLuckBagRewardPoolComponent.RewardPoolModel.class.equals(cls)) {
            ShopLuckBagRewardPoolComponent.RewardPoolModel rewardPoolModel = (ShopLuckBagRewardPoolComponent.RewardPoolModel) obj;
            String str8 = rewardPoolModel.getCover();
            double hashCode6 = 0.0d + (str8 == null ? 12345.0d : str8.hashCode());
            String str9 = rewardPoolModel.getName();
            double hashCode7 = hashCode6 + (str9 == null ? 12345.0d : str9.hashCode());
            // The star level is scaled by 1000 on top of the cover and name hashes.
            // LuckyBagRewardModel below does the same without the name.
            i = rewardPoolModel.getStarLevel();
            hashCode7 += i * 1000;
            return hashCode7;
        } else if (ShopLuckyBagRewardComponent.LuckyBagRewardModel.class.equals(cls)) {
            ShopLuckyBagRewardComponent.LuckyBagRewardModel luckyBagRewardModel = (ShopLuckyBagRewardComponent.LuckyBagRewardModel) obj;
            String str10 = luckyBagRewardModel.getCover();
            double hashCode8 = 0.0d + (str10 == null ? 12345.0d : str10.hashCode());
            i = luckyBagRewardModel.getStarLevel();
            hashCode8 += i * 1000;
            return hashCode8;
        } else if (ShopNoblePrivilegeComponent.NoblePrivilegeModel.class.equals(cls)) {
            ShopNoblePrivilegeComponent.NoblePrivilegeModel noblePrivilegeModel = (ShopNoblePrivilegeComponent.NoblePrivilegeModel) obj;
            NoblePrivilege noblePrivilege = noblePrivilegeModel.getPrivilege();
            double hashCode9 = 0.0d + (noblePrivilege == null ? 12345.0d : noblePrivilege.hashCode());
            // The total count is scaled by 1000 and added to the privilege hash, or to 12345 when
            // the privilege is null.
            i = noblePrivilegeModel.getTotalCount();
            hashCode9 += i * 1000;
            return hashCode9;
        } else if (ShopWelfareComponent.ShopWelfareModel.class.equals(cls)) {
            ShopWelfareBean shopWelfareBean = ((ShopWelfareComponent.ShopWelfareModel) obj).welfare;
            return 0.0d + (shopWelfareBean == null ? 12345.0d : shopWelfareBean.hashCode());
        } else {
            // -1 marks a non-null object whose class is not one of the eleven models above.
            return -1.0d;
        }
    }

    @Override // lego.LegoFactory
    public boolean isModelEquals(Object obj, Object obj2, Class cls) {
        if (ShopGoodProductInfoComponent.ProductInfo.class.equals(cls)) {
            ShopGoodProductInfoComponent.ProductInfo productInfo = (ShopGoodProductInfoComponent.ProductInfo) obj;
            ShopGoodProductInfoComponent.ProductInfo productInfo2 = (ShopGoodProductInfoComponent.ProductInfo) obj2;
            // Checks stop at the first differing field. The order is value, then background
            // colour, then text colour, the same fields the hash reads.
            if (!isModelEquals(productInfo.value, productInfo2.value)) {
                return false;
            }
            if (!isModelEquals(productInfo.valueBgColor, productInfo2.valueBgColor)) {
                return false;
            }
            return isModelEquals(productInfo.valueTextColor, productInfo2.valueTextColor);
        } else if (ShopWelfareDialogRewardComponent.RewardItem.class.equals(cls)) {
            ShopWelfareDialogRewardComponent.RewardItem rewardItem = (ShopWelfareDialogRewardComponent.RewardItem) obj;
            if (!isModelEquals(rewardItem.icon, ((ShopWelfareDialogRewardComponent.RewardItem) obj2).icon)) {
                return false;
            }
            return true;
        } else if (ShopBannerComponent.BannerModel.class.equals(cls)) {
            if (!isModelEquals(((ShopBannerComponent.BannerModel) obj).getBanners(), ((ShopBannerComponent.BannerModel) obj2).getBanners())) {
                return false;
            }
            return true;
        } else if (ShopGoodsComponent.GoodsModel.class.equals(cls)) {
            ShopGoodsComponent.GoodsModel goodsModel = (ShopGoodsComponent.GoodsModel) obj;
            ShopGoodsComponent.GoodsModel goodsModel2 = (ShopGoodsComponent.GoodsModel) obj2;
            if (goodsModel.selected != goodsModel2.selected) {
                return false;
            }
            // ShopGoodsBean is not a registered model, so after the class check this ends in
            // ShopGoodsBean.equals().
            if (!isModelEquals(goodsModel.data, goodsModel2.data)) {
                return false;
            }
            return true;
        } else if (ShopGoodsPriceDisablePriceComponent.DisablePriceModel.class.equals(cls)) {
            ShopGoodsPriceDisablePriceComponent.DisablePriceModel disablePriceModel = (ShopGoodsPriceDisablePriceComponent.DisablePriceModel) obj;
            ShopGoodsPriceDisablePriceComponent.DisablePriceModel disablePriceModel2 = (ShopGoodsPriceDisablePriceComponent.DisablePriceModel) obj2;
            if (!isModelEquals(disablePriceModel.getPrice(), disablePriceModel2.getPrice())) {
                return false;
            }
            // An equal price string with a different priceType still makes the models unequal.
            return disablePriceModel.getPriceType() == disablePriceModel2.getPriceType();
        } else if (ShopGoodsPriceNormalPriceComponent.NormalPriceModel.class.equals(cls)) {
            ShopGoodsPriceNormalPriceComponent.NormalPriceModel normalPriceModel = (ShopGoodsPriceNormalPriceComponent.NormalPriceModel) obj;
            ShopGoodsPriceNormalPriceComponent.NormalPriceModel normalPriceModel2 = (ShopGoodsPriceNormalPriceComponent.NormalPriceModel) obj2;
            if (!isModelEquals(normalPriceModel.getPrice(), normalPriceModel2.getPrice())) {
                return false;
            }
            return normalPriceModel.getPriceType() == normalPriceModel2.getPriceType();
        } else if (ShopGoodsPriceVipPriceComponent.VipPriceModel.class.equals(cls)) {
            ShopGoodsPriceVipPriceComponent.VipPriceModel vipPriceModel = (ShopGoodsPriceVipPriceComponent.VipPriceModel) obj;
            ShopGoodsPriceVipPriceComponent.VipPriceModel vipPriceModel2 = (ShopGoodsPriceVipPriceComponent.VipPriceModel) obj2;
            if (!isModelEquals(vipPriceModel.getPrice(), vipPriceModel2.getPrice())) {
                return false;
            }
            return vipPriceModel.getPriceType() == vipPriceModel2.getPriceType();
        } else if (ShopLuckBagRewardPoolComponent.RewardPoolModel.class.equals(cls)) {
            ShopLuckBagRewardPoolComponent.RewardPoolModel rewardPoolModel = (ShopLuckBagRewardPoolComponent.RewardPoolModel) obj;
            ShopLuckBagRewardPoolComponent.RewardPoolModel rewardPoolModel2 = (ShopLuckBagRewardPoolComponent.RewardPoolModel) obj2;
            if (!isModelEquals(rewardPoolModel.getCover(), rewardPoolModel2.getCover())) {
                return false;
            }
            if (!isModelEquals(rewardPoolModel.getName(), rewardPoolModel2.getName())) {
                return false;
            }
            // Cover and name must both match before the star level is compared.
            return rewardPoolModel.getStarLevel() == rewardPoolModel2.getStarLevel();
        } else if (ShopLuckyBagRewardComponent.LuckyBagRewardModel.class.equals(cls)) {
            ShopLuckyBagRewardComponent.LuckyBagRewardModel luckyBagRewardModel = (ShopLuckyBagRewardComponent.LuckyBagRewardModel) obj;
            ShopLuckyBagRewardComponent.LuckyBagRewardModel luckyBagRewardModel2 = (ShopLuckyBagRewardComponent.LuckyBagRewardModel) obj2;
            if (!isModelEquals(luckyBagRewardModel.getCover(), luckyBagRewardModel2.getCover())) {
                return false;
            }
            return luckyBagRewardModel.getStarLevel() == luckyBagRewardModel2.getStarLevel();
        } else if (ShopNoblePrivilegeComponent.NoblePrivilegeModel.class.equals(cls)) {
            ShopNoblePrivilegeComponent.NoblePrivilegeModel noblePrivilegeModel = (ShopNoblePrivilegeComponent.NoblePrivilegeModel) obj;
            ShopNoblePrivilegeComponent.NoblePrivilegeModel noblePrivilegeModel2 = (ShopNoblePrivilegeComponent.NoblePrivilegeModel) obj2;
            if (!isModelEquals(noblePrivilegeModel.getPrivilege(), noblePrivilegeModel2.getPrivilege())) {
                return false;
            }
            // The privilege object is unregistered here, so it is compared with its own equals(),
            // then the counts are compared.
            return noblePrivilegeModel.getTotalCount() == noblePrivilegeModel2.getTotalCount();
        } else if (ShopWelfareComponent.ShopWelfareModel.class.equals(cls)) {
            if (!isModelEquals(((ShopWelfareComponent.ShopWelfareModel) obj).welfare, ((ShopWelfareComponent.ShopWelfareModel) obj2).welfare)) {
                return false;
            }
            return true;
        } else {
            // Reached for strings, boxed values and any class without a branch above.
            return obj.equals(obj2);
        }
    }
}
