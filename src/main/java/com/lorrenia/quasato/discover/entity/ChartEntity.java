package com.lorrenia.quasato.discover.entity;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

/**
 * Common header fields for chart containers. Item type T is carried by SubListEntity.
 */
public abstract class ChartEntity<T> extends SubListEntity<T> {
    public String chartId;
    public String description;
    public String moreUrl;
    public String schemeUrl;
    public String iconUrl;
    public String chartName;
    public String picUrl;
    public String tag;
    /** The chart's heading, its line under it, icon and cover, its kind and key, and the link of its next page. */
    public String title;
    public String subtitle;
    public String icon;
    public String cover;
    public String type;
    public String key;
    public String callback;
}
