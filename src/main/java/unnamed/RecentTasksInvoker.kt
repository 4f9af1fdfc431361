package unnamed

 class ParsedPairInvoker(private val codes: Array<Any?>) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // Integer 5 or "5" gives 5; 5.0 gives "5.0" and throws NumberFormatException.
        return (value as ActivityManagerInterface).getRecentTasks(
            codes[0].toString().toInt(),
            codes[1].toString().toInt(),
            CallOptions.userId
        )
    }
}
