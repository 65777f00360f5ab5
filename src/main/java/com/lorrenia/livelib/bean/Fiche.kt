package com.lorrenia.livelib.bean

/** The creator's profile card in a live's creator portrait (its parts are not read by the app). */
class Fiche
