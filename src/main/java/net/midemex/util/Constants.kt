/*
 * Gathers the app's fixed values in one object: integer codes from 2 to 51 named as REQUEST and
 * RESULT pairs, five string keys under one shared prefix, and five codes from 1112 to 1116.
 */
package net.midemex.util

/**
 * Every member is a const val, so the compiler inlines its value at each use site; a changed
 * number only takes effect in code recompiled against it.
 */
object Constants {

    /**
     * Most features take two consecutive numbers, the request code and then the result code one
     * higher; for example, PREFERENCE uses 6 and 7, while a few names such as TAKE_A_PICTURE have
     * no partner.
     */
    const val REQUEST_LOGIN_CODE: Int = 2
    const val RESULT_LOGIN_CODE: Int = 3
    const val RESULT_LOGIN_AUTHORIZATION_CODE: Int = 43
    const val REQUEST_PREFERENCE_CODE: Int = 6
    const val RESULT_PREFERENCE_CODE: Int = 7
    const val REQUEST_SCHEDULE_CODE: Int = 8
    const val RESULT_SCHEDULE_CODE: Int = 9
    const val REQUEST_PAYMENT_CODE: Int = 10
    const val RESULT_PAYMENT_CODE: Int = 11
    const val REQUEST_IN_PROGRESS_CODE: Int = 12
    const val RESULT_IN_PROGRESS_CODE: Int = 13
    const val REQUEST_SCHEDULED_CODE: Int = 14
    const val RESULT_SCHEDULED_CODE: Int = 15
    const val REQUEST_INFO_CODE: Int = 16
    const val RESULT_INFO_CODE: Int = 17
    const val REQUEST_RATING_CODE: Int = 18
    const val RESULT_RATING_CODE: Int = 19
    const val REQUEST_SEARCH_CODE: Int = 20
    const val RESULT_SEARCH_CODE: Int = 21
    const val REQUEST_CLASSIFICATORS_CODE: Int = 22
    const val RESULT_CLASSIFICATORS_CODE: Int = 23
    const val REQUEST_PERFIL_CODE: Int = 24
    const val RESULT_PERFIL_CODE: Int = 25
    const val REQUEST_TAKE_A_PICTURE_CODE: Int = 26
    const val REQUEST_OPEN_ALBUM_CODE: Int = 27
    const val REQUEST_FAVORITE_CODE: Int = 28
    const val RESULT_FAVORITE_CODE: Int = 29
    const val REQUEST_CREDIT_CARD_CODE: Int = 30
    const val REQUEST_SCAN_CARD_CODE: Int = 31
    const val REQUEST_IFRAME_CODE: Int = 32
    const val RESULT_IFRAME_CODE: Int = 33
    const val REQUEST_CANCEL_CODE: Int = 34
    const val RESULT_CANCEL_CODE: Int = 35
    const val REQUEST_MORE_RESULTS_CODE: Int = 36
    const val RESULT_MORE_RESULTS_CODE: Int = 37
    const val REQUEST_SURVEY_RESULTS_CODE: Int = 38
    const val RESULT_SURVEY_RESULTS_CODE: Int = 39
    const val REQUEST_NEW_ADDRESS_CODE: Int = 40
    const val RESULT_NEW_ADDRESS_CODE: Int = 41
    const val REQUEST_MESSAGES_CODE: Int = 43
    const val RESULT_MESSAGES_CODE: Int = 42
    /**
     * ADDRESS takes 4 and 5, which fills the gap between the login pair and the preference pair.
     */
    const val REQUEST_ADDRESS_CODE: Int = 4
    const val RESULT_ADDRESS_CODE: Int = 5
    const val REQUEST_SELECT_PAYMENT: Int = 44
    const val REQUEST_DOCUMENT_CODE: Int = 45
    const val RESULT_DOCUMENT_CODE: Int = 46
    const val REQUEST_FAST_BOARDING: Int = 47
    const val RESULT_FAST_BOARDING: Int = 48
    const val RESULT_SET_DESTINATION_MAP: Int = 49
    const val REQUEST_WEBVIEW_MEOWALLET_CODE: Int = 50
    const val RESULT_WEBVIEW_MEOWALLET_CODE: Int = 51

    /**
     * All five strings share the net.midemex.update. prefix and differ only in their last segment.
     */
    const val CHAT_MESSAGE_RECEIVER = "net.midemex.update.chatmessage"
    const val PUSH_MESSAGE_RECEIVER = "net.midemex.update.pushmessage"
    const val NEW_CHAT_MESSAGE_RECEIVER = "net.midemex.update.newchatmessage"
    const val LOCATION_RECEIVER = "net.midemex.update.location"
    const val JABBER_ID_RECEIVER = "net.midemex.update.jabberid"

    /**
     * These start at 1112, above every code in the block from 2 to 51, so none equals a code
     * defined above; as written, 1113 follows 1114.
     */
    const val REQUEST_CALL_PHONE = 1112
    const val REQUEST_WRITE_EXTERNAL_STORAGE = 1114
    const val REQUEST_CAMERA = 1113
    const val REQUEST_LOCATION = 1115
    const val REQUEST_PERMISSION = 1116


}
