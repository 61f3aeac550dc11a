package util

import kotlin.random.Random

/** A random whole number from 0 to max, both included. */
fun random(max: Int): Int = Random.nextInt(max + 1)
