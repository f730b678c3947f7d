package net.midemex.request.generic

/** A backend request, sent as JSON `{"body":{"<operation>":{params}}}`; values as strings, null as "". */
class RequestGenericEnvelope(operation: String, params: Map<String, Any?>) {
    val body: Map<String, Map<String, String>> = mapOf(operation to params.mapValues { it.value?.toString() ?: "" })
}
