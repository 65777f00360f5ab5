package com.lorrenia.quasato.startup.loader

/** The screens' request canceller ([request.RequestCanceller]) as the start code names it. */
typealias RequestCanceller = request.RequestCanceller
