package com.lorrenia.quasato.user.model

/** The user a new-user sign-up gives back before the profile is filled in (NuxRegisterUserModel.userModel); Gson fills it. */
class PreRegisterUserModel
