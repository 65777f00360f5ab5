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
}
