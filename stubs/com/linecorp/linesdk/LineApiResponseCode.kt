package com.linecorp.linesdk

/** Stand-in for the LINE SDK's LineApiResponseCode (a sign-in service, not rebuilt): how a login ended. */
enum class LineApiResponseCode { SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, INTERNAL_ERROR }
