package com.lorrenia.quasato.shared.abtest.model

/** An A/B experiment the server assigns the user; Gson reads a list of them (ExperimentInfoListToken). */
class ExperimentInfo
