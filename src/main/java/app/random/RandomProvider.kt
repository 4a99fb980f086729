package app.random

import java.util.Random

/**
 * Provide custom Random implementation
 */
class RandomProvider : DelegatingRandom() {

    private val storage = ImplStorage()

    override fun getDelegate(): Random = storage.get()
}
