package com.lorrenia.quasato.audio.callback;

import androidx.annotation.Keep;

/**
 * What the voice range check's callbacks share: the voice parts a singer's range falls in, from
 * highest to lowest, and the singer's gender that the check is run for.
 */
@Keep
public interface IVocalRange {

    enum VoicePart {
        VOICE_PART_SOPRANO,
        VOICE_PART_MEZZO,
        VOICE_PART_ALTO,
        VOICE_PART_TENOR,
        VOICE_PART_BARITONE,
        VOICE_PART_BASS
    }

    enum Gender {
        GENDER_MALE,
        GENDER_FEMALE
    }
}
