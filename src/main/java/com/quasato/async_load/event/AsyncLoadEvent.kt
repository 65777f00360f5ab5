package com.quasato.async_load.event

/** A view that was loaded in the background is ready. */
class AsyncLoadEvent
