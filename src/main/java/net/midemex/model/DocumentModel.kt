/*
 * Immutable data class, so equals, hashCode and copy are generated from both nullable strings.
 */
package net.midemex.model

data class DocumentModel(val nrDocument: String?, val pathImgDocument: String?)
