package com.lorrenia.quasato.user.guide

/** The view that the profile and country steps report a chosen country to: [NuxProfileView] under the name these screens use. */
typealias PreferCountryView = NuxProfileView
