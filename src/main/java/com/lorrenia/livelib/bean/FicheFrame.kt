package com.lorrenia.livelib.bean

/** The profile card's frame in a live's creator portrait (its parts are not read by the app). */
class FicheFrame
