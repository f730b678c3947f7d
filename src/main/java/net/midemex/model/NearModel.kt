/*
 * Nested classes form response.venues[].location. Every constructor parameter has a default, so
 * each class also has a no-argument constructor, and lat and lng default to 0.0.
 */
package net.midemex.model

/** Foursquare venue search reply (v2 JSON). */
class NearModel {
    class NearInfo(var response: Response = Response())
    class Response(var venues: List<Venue> = emptyList())
    class Venue(var name: String? = null, var location: Location = Location())
    class Location(var address: String? = null, var lat: Double = 0.0, var lng: Double = 0.0)
}
