package net.midemex.service

import android.os.Binder

/** Hands a bound client the local service instance. */
class LocalBinder<S>(val service: S) : Binder()
