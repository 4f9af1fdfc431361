package w3

/**
 * A one-argument function, as the engine passes filters around.
 */
typealias ResultCallback<T, R> = (T) -> R
