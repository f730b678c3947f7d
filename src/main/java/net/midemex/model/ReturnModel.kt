/*
 * Result passed to service callbacks; a null message argument is stored as an empty string.
 */
package net.midemex.model

/** What every service callback receives. */
class ReturnModel(
    val success: Boolean,
    message: String? = "",
    val data: String = "",
    val extra: String = "",
    val dataList: List<Any> = emptyList()
) {
    val message: String = message ?: ""
}
