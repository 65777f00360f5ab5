/*
 * Declares an activity that adds nothing to CustomTabLauncherActivity and inherits its behavior.
 */
package com.kakao.sdk.auth

class AuthCodeHandlerActivity : CustomTabLauncherActivity()
