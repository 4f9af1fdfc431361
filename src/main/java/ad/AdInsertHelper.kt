package ad

/**
 * 插屏广告：没有加载好的广告时直接走关闭回调
 */
object AdInsertHelper {

    private var insertAd: (((() -> Unit)) -> Unit)? = null

    @JvmStatic
    fun showInsert(onClose: () -> Unit) {
        insertAd?.invoke(onClose) ?: onClose()
    }
}
