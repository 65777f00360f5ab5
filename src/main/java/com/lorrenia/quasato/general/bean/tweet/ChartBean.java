package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;

/** The common part of the trend feed's chart cards (WorkChartBean, UserChartBean): they parcel its fields before their own. */
public class ChartBean {

    public ChartBean() {
    }

    protected ChartBean(Parcel in) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
