package adrenderimpl

import toponrender.TopOnRender

/** The ad on the play detail and song detail pages. */
class DefaultAdRender : TopOnRender()
