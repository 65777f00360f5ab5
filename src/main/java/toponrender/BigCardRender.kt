package toponrender

/** The big card ad: the main image over the title, icon and call to action. */
class BigCardRender : TopOnRender()
