/*
 * Kinds of ride list; SharedRidesFragment passes SHARE to RidesListAdapter.
 */
package net.midemex.adapter

enum class RidesType { RUNNING, COMPLETED, SCHEDULED, SHARE, ATTEST, AUTHORIZATION, FINALIZATION }
