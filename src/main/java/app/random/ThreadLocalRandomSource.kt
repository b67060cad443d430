/*
 * Sends every random call to the calling thread's ThreadLocalRandom, which is fetched again on
 * each delegate access.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import platform.DelegatingRandom

internal class ThreadLocalRandomSource: DelegatingRandom() {
    override val delegate : Random
        get() = ThreadLocalRandom.current()
}
