package com.lorrenia.photoalbum.internal.ui

/** The photo album's preview of an item (the chat's picture panel opens it for a tapped picture). Plain screen. */
class AlbumPreviewActivity : AlbumBaseActivity()
