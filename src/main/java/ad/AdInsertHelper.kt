/*
 * Runs onClose at once and shows nothing, so callers continue immediately.
 */
package ad

/**
 * 插屏广告：没有接入广告，直接走关闭回调
 */
object AdInsertHelper {

    @JvmStatic
    fun showInsert(onClose: () -> Unit) = onClose()
}
