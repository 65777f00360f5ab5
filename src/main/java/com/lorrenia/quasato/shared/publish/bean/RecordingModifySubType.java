/*
 * Carries a recording's new sub media type and audio template id as JSON, together with either the
 * media width and height or a list of template resources, depending on which constructor builds
 * it. Neither constructor sets templateAudioUserPic, which stays false unless a caller changes it.
 */
package com.lorrenia.quasato.shared.publish.bean;

import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordingModifySubType {
    @SerializedName("sub_media_type")
    public int subMediaType;
    @SerializedName("audio_template_id")
    //模板id
    public long audioTemplateId;

    @SerializedName("template_res")
    public List<PublishRecordingTemplateInfo> templateRes;
    /**
     * 是否使用用户头像
     */
    @SerializedName("template_audio_use_user_picture")
    public boolean templateAudioUserPic = false;

    @SerializedName("media_width")
    public int mediaWidth;
    @SerializedName("media_height")
    public int mediaHeight;

    /**
     * Leaves templateRes null.
     */
    public RecordingModifySubType(int subMediaType, long audioTemplateId, int mediaWidth, int mediaHeight) {
        this.subMediaType = subMediaType;
        this.audioTemplateId = audioTemplateId;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
    }

    /**
     * Leaves mediaWidth and mediaHeight at 0.
     */
    public RecordingModifySubType(int subMediaType, long audioTemplateId, List<PublishRecordingTemplateInfo> templateRes) {
        this.subMediaType = subMediaType;
        this.audioTemplateId = audioTemplateId;
        this.templateRes = templateRes;
    }
}
