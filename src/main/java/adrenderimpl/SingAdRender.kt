package adrenderimpl

import toponrender.TopOnRender

/** The ad among the sing page's songs. */
class SingAdRender : TopOnRender()
