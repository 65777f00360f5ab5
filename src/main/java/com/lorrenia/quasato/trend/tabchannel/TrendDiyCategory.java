/*
 * The chat id and family id are written to the parcel after the base tab's fields and read back in
 * the same order.
 */
package com.lorrenia.quasato.trend.tabchannel;

import android.os.Parcel;

import androidx.annotation.Keep;

/** A tab a page makes for itself: a family's moments, songs or cover, named by the family or its chat. */
@Keep
public class TrendDiyCategory extends TrendTabCategory {
    public String conversationId;
    private String familyId;

    public TrendDiyCategory() {
    }

    protected TrendDiyCategory(Parcel in) {
        // The base fields come first, as the base writes them. The two ids follow in the order
        // writeToParcel puts them.
        super(in);
        conversationId = in.readString();
        familyId = in.readString();
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reading constructor, or the two ids come back swapped.
        super.writeToParcel(dest, flags);
        dest.writeString(conversationId);
        dest.writeString(familyId);
    }

    /**
     * Gives back this subclass with both ids, which reading through the base class's creator would
     * not.
     */
    public static final Creator<TrendDiyCategory> CREATOR = new Creator<TrendDiyCategory>() {
        @Override
        public TrendDiyCategory createFromParcel(Parcel in) {
            return new TrendDiyCategory(in);
        }

        @Override
        public TrendDiyCategory[] newArray(int size) {
            return new TrendDiyCategory[size];
        }
    };
}
