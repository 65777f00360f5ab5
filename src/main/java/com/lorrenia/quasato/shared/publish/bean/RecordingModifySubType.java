package com.lorrenia.quasato.shared.publish.bean;

import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo;

import he.c_2;

import java.util.List;

public class RecordingModifySubType {
    @c_2("sub_media_type")
    public int subMediaType;
    @c_2("audio_template_id")
    //模板id
    public long audioTemplateId;

    @c_2("template_res")
    public List<PublishRecordingTemplateInfo> templateRes;
    /**
     * 是否使用用户头像
     */
    @c_2("template_audio_use_user_picture")
    public boolean templateAudioUserPic = false;

    @c_2("media_width")
    public int mediaWidth;
    @c_2("media_height")
    public int mediaHeight;

    /**
     * This form leaves templateRes null, and the other leaves mediaWidth and mediaHeight at 0.
     * templateAudioUserPic stays false in both.
     */
    public RecordingModifySubType(int subMediaType, long audioTemplateId, int mediaWidth, int mediaHeight) {
        this.subMediaType = subMediaType;
        this.audioTemplateId = audioTemplateId;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
    }

    public RecordingModifySubType(int subMediaType, long audioTemplateId, List<PublishRecordingTemplateInfo> templateRes) {
        this.subMediaType = subMediaType;
        this.audioTemplateId = audioTemplateId;
        this.templateRes = templateRes;
    }
}
