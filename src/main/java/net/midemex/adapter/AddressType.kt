package net.midemex.adapter

/** Where an address list row comes from. */
enum class AddressType { FAVORITE, HISTORIC, SEARCH, PLACES, NEAR }
