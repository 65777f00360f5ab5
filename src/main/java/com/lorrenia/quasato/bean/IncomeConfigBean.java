/*
 * Parcelable income configuration made of an open-state flag plus nested income data. Only isOpen
 * is written to and read from the parcel, and data is not, so an instance rebuilt from a parcel
 * has data null. IncomeData parcels its own four fields when it is used on its own.
 */
package com.lorrenia.quasato.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IncomeConfigBean implements Parcelable {
    public static final int INCOME_CLOSED = 0;
    public static final int INCOME_NORMAL = 1;
    public IncomeData data;
    /**
     * isNormal compares this with INCOME_NORMAL, so INCOME_CLOSED and any unlisted value count as
     * not normal.
     */
    private int isOpen;

    protected IncomeConfigBean(Parcel in) {
        // Reads the single int that writeToParcel writes; the two must stay in the same order if
        // fields are added.
        isOpen = in.readInt();
    }

    public boolean isNormal() {
        return isOpen == INCOME_NORMAL;
    }

    public static final Creator<IncomeConfigBean> CREATOR = new Creator<IncomeConfigBean>() {
        @Override
        public IncomeConfigBean createFromParcel(Parcel in) {
            return new IncomeConfigBean(in);
        }

        @Override
        public IncomeConfigBean[] newArray(int size) {
            return new IncomeConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOpen);
    }

    /**
     * Inner rather than static, so every instance is tied to an enclosing IncomeConfigBean.
     */
    public class IncomeData implements Parcelable {
        public final Creator<IncomeData> CREATOR = new Creator<IncomeData>() {
            @Override
            public IncomeData createFromParcel(Parcel in) {
                return new IncomeData(in);
            }

            @Override
            public IncomeData[] newArray(int size) {
                return new IncomeData[size];
            }
        };
        public float userMoney;
        public String userMoneyStr;
        public String financeUrl;
        public boolean haveRedPacket;

        public IncomeData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as float, string, string, byte; the protected constructor reads
            // them in this same order, so changing one side requires changing the other.
            dest.writeFloat(userMoney);
            dest.writeString(userMoneyStr);
            dest.writeString(financeUrl);
            dest.writeByte(this.haveRedPacket ? (byte) 1 : (byte) 0);
        }

        protected IncomeData(Parcel in) {
            userMoney = in.readFloat();
            userMoneyStr = in.readString();
            financeUrl = in.readString();
            // The boolean travels as a byte of 1 or 0, and reading treats any nonzero byte as
            // true.
            this.haveRedPacket = in.readByte() != 0;
        }

    }
}
