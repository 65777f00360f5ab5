package adrenderimpl

import toponrender.TopOnRender

/** The ad on the play detail page: the TopOn native ad as every page shows it by default. */
class DefaultAdRender : TopOnRender()
