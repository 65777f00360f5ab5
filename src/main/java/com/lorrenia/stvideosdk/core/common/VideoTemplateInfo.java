/*
 * Models a video template that Gson reads from JSON. It holds a version, a template description
 * with frame size, timing, render depth and placeholder slots, and a list of materials that each
 * carry a placeholder number. Transient fields are skipped by Gson and so keep their Java defaults
 * after parsing.
 */
package com.lorrenia.stvideosdk.core.common;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VideoTemplateInfo {
    /**
     * JSON keys are matched through SerializedName, not field names, so renaming a field is
     * harmless but changing a key string stops existing template files from filling it.
     */
    @SerializedName(value = "version")
    public float version;
    @SerializedName(value = "template")
    public TemplateDetail templateInfo;
    @SerializedName(value = "material")
    public List<MaterialInfo> materialInfoList;

    /**
     * Gson ignores transient fields when reading and writing, so after fromJson templateDirPath is
     * null and isSaveMode is false unless code sets them.
     */
    public transient String templateDirPath;
    public transient boolean isSaveMode = false;

    public static class TemplateDetail {
        @SerializedName(value = "path")
        public String sourcePath;
        @SerializedName(value = "width")
        public int templateWidth;
        @SerializedName(value = "height")
        public int templateHeight;
        @SerializedName(value = "duration")
        public int templateDuration;
        @SerializedName(value = "render_depth")
        public int renderDepth;
        @SerializedName(value = "type")
        public String templateType;
        @SerializedName(value = "target_framerate")
        public int targetFrameRate;
        @SerializedName(value = "material_from")
        public String materialFrom;
        @SerializedName(value = "placeholders")
        public List<PlaceholderInfo> placeholders;
    }

    public static class PlaceholderInfo {
        @SerializedName(value = "number")
        public int number;
        @SerializedName(value = "x")
        public int x;
        @SerializedName(value = "y")
        public int y;
        @SerializedName(value = "render_depth")
        public int renderDepth;
        @SerializedName(value = "width")
        public int width;
        @SerializedName(value = "height")
        public int height;
        @SerializedName(value = "type")
        public String placeholderType;
        @SerializedName(value = "is_user_position")
        public boolean isUserPosition;
        @SerializedName(value = "track_info")
        public String trackInfo;
        /** Set in code for the placeholder being edited, not read from the template file. */
        public transient boolean selected;
    }

    @Keep
    public static class MaterialInfo {
        /**
         * These initializers are the defaults for keys missing from the JSON: start_time becomes
         * 0, end_time -1 and scale_type 1. They apply because Gson builds MaterialInfo through its
         * implicit no-argument constructor; keys that are present override them.
         */
        @SerializedName(value = "start_time")
        public int startTime = 0;
        @SerializedName(value = "end_time")
        public int endTime = -1;
        @SerializedName(value = "width")
        public int width;
        @SerializedName(value = "height")
        public int height;
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "loudness")
        public double loudness;
        @SerializedName(value = "placeholder_number")
        public int placeholderNumber;
        @SerializedName(value = "need_loop")
        public boolean needLoop = false;
        @SerializedName(value = "need_decrypt")
        public boolean needDecrypt = false;
        @SerializedName(value = "scale_type")
        public int scaleType = 1;
        /**
         * These two keys are camelCase, unlike the snake_case keys elsewhere in this class, so the
         * JSON must spell them exactly saveModel and isTextureInput.
         */
        @SerializedName(value = "saveModel")
        public boolean saveModel = false;
        @SerializedName(value = "isTextureInput")
        public boolean isTextureInput = false;
    }
}
