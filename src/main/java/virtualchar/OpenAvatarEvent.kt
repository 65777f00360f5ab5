package virtualchar

/** Posted when the user opens the virtual character page from the profile. */
class OpenAvatarEvent
