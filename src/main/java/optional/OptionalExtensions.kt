package optional

import java.util.Optional

/**
 * Returns a [Sequence] of the single element contained in this [Optional], if it has a value.
 *
 * Returns an empty sequence when this [Optional] has no value.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.asSequence(): Sequence<T> =
	if (isPresent) sequenceOf(get()) else emptySequence()

/**
 * Returns the present value of this Optional,
 * or [default] if this Optional does not have a present value.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.getOrDefault(default: T): T =
	if (isPresent) get() else default

/**
 * Returns the present value of this Optional,
 * or evaluates the value from the given [defaultValue] function if this Optional does not have a present value.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.getOrElse(defaultValue: () -> T): T =
	if (isPresent) get() else defaultValue.invoke()

/**
 * Returns the present value of this Optional,
 * or `null` if this Optional does not have a present value.
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<T>.getOrNull(): T? = orElse(null)

/**
 * Appends the present element from this [Optional] to the given [destination], if it has a value.
 *
 * Appends no elements when this [Optional] has no value.
 */
@SinceKotlin("1.8")
public fun <T : Any, C : kotlin.collections.MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
	// The value is added only when present. The result of add is ignored, so a set that already
	// holds the value stays unchanged and nothing is thrown.
	if (isPresent) destination.add(get())
	// The same destination instance is returned whether or not anything was added, so one
	// collection can be filled from several Optionals in a chain.
	return destination
}

/**
 * Returns a single-element [List] with the present value of the [Optional], if this Optional has a value,
 * or an empty list when this Optional does not have a value.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.toList(): List<T> =
	if (isPresent) listOf(get()) else emptyList()

/**
 * Returns a [Set] containing or not containing the present value,
 * depending on whether this [Optional] has a present value.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.toSet(): Set<T> =
	if (isPresent) setOf(get()) else emptySet()
