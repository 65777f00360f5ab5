package com.lorrenia.quasato.online.fragment

/** The online users' rank page as its rows hold it, to hand a row's expanded info back to (the rows call nothing on it yet). */
interface ExpandInfoCallback
