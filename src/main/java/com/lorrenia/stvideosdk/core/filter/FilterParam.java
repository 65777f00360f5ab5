/*
 * Holds one filter's settings as a plain data object whose fields map to JSON keys through Gson
 * names, and @Keep keeps them from being renamed or stripped. Callers build it with one of the
 * constructors and then chain config methods, each of which sets one field and returns the same
 * instance.
 */
package com.lorrenia.stvideosdk.core.filter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@Keep
public class FilterParam {
    @SerializedName("filterType")
    public int filterType;

    @SerializedName("filterSubType")
    public String filterSubType;

    @SerializedName("path")
    public String path;

    @SerializedName("isAssets")
    public boolean isAssets;

    @SerializedName("level")
    public float level;

    @SerializedName("extraInfo")
    public Map<String, String> extraInfo;

    @SerializedName("extParam")
    public String extParam;

    /**
     * This package-private no-argument constructor gives every field its zero or null value;
     * extraInfo stays null until configExtraInfo is first called.
     */
    FilterParam() {
        filterType = 0;
        filterSubType = null;
        path = null;
        isAssets = false;
        level = 0.0f;
        extParam = null;
    }

    public FilterParam(int filterType) {
        this(filterType, null, false, 0.0f);
    }

    public FilterParam(int filterType, String path) {
        this(filterType, path, false, 0.0f);
    }

    public FilterParam(int filterType, String path, boolean isAssets) {
        this(filterType, path, isAssets, 0.0f);
    }

    /**
     * All other public constructors delegate here, with isAssets defaulting to false and level to
     * 0.0f when not given.
     */
    public FilterParam(int filterType, String path, boolean isAssets, float level) {
        filterSubType = null;
        extParam = null;
        this.filterType = filterType;
        this.path = path;
        this.isAssets = isAssets;
        this.level = level;
    }

    public FilterParam configAssets(boolean isAssets) {
        this.isAssets = isAssets;
        return this;
    }

    public FilterParam configExtParam(String extParam) {
        this.extParam = extParam;
        return this;
    }

    /**
     * Creates the map lazily on the first call, even when the key is then rejected. An empty or
     * null key is ignored without error, a repeated key replaces its earlier value, and a null
     * value is stored as given.
     */
    public FilterParam configExtraInfo(String key, String value) {
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }

        if (!TextUtils.isEmpty(key)) {
            extraInfo.put(key, value);
        }

        return this;
    }

    public FilterParam configFilterSbuType(String  filterSubType) {
        this.filterSubType = filterSubType;
        return this;
    }

    public FilterParam configFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }

    public FilterParam configLevel(float level) {
        this.level = level;
        return this;
    }

    public FilterParam configPath(String path) {
        this.path = path;
        return this;
    }
}
