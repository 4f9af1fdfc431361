/*
 * Declared as a fun interface, so a Kotlin lambda can implement it directly.
 */
package callback

/**
 * 请求结果回调，失败时为 null
 */
fun interface ResultCallback<T> {
    fun onResult(result: T?)
}
