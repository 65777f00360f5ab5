package com.lorrenia.quasato.core.network.model;

import androidx.annotation.Keep;

/**
 * The base of the server answers that Gson reads whole (SongChart, ConfigBean, ...); each answer
 * declares its own fields.
 */
@Keep
public class BaseResponseBean {
}
