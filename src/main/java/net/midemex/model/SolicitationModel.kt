package net.midemex.model

/**
 * The ride request being built, section by section. Authorization n (1-based) is sent with its
 * keys suffixed "_n"; nrAutorizacao in the preference section says how many there are.
 */
class SolicitationModel {
    private val personal = mutableMapOf<String, Any?>()
    private val address = mutableMapOf<String, Any?>()
    private val preference = mutableMapOf<String, Any?>()
    private val internal = mutableMapOf<String, Any?>()
    private val fastBoarding = mutableMapOf<String, Any?>()
    private val autorizations = sortedMapOf<Int, Map<String, Any?>>()

    fun setPersonalData(data: Map<String, Any?>) = personal.putAll(data)
    fun setAddressData(data: Map<String, Any?>) = address.putAll(data)
    fun setPreferenceData(data: Map<String, Any?>) = preference.putAll(data)
    fun setInternalData(data: Map<String, Any?>) = internal.putAll(data)
    fun setFastBoardingData(data: Map<String, Any?>) = fastBoarding.putAll(data)
    fun setAutorization(index: Int, item: Map<String, Any?>) { autorizations[index] = item }

    fun getSolicitationData(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        putAll(personal); putAll(address); putAll(preference); putAll(internal); putAll(fastBoarding)
        autorizations.forEach { (i, item) -> item.forEach { (k, v) -> put("${k}_$i", v) } }
    }
}
