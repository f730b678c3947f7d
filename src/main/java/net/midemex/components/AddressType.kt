/*
 * Address roles INITIAL, DESTINY and POINTS, separate from the adapter package's AddressType.
 */
package net.midemex.components

enum class AddressType { INITIAL, DESTINY, POINTS }
