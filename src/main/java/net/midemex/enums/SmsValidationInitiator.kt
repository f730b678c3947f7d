package net.midemex.enums

/** The screen that opened the SMS validation, which decides where it goes afterwards. */
enum class SmsValidationInitiator { LOGIN, REGISTER, PROFILE, NEW_RIDE }
