package unnamed

 class TasksQueryInvoker(
    private val target: RemoteServiceHandle,
    private val args: Array<Any?>?
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // Sends the first call argument as the task count under the current userId.
        val activityManager = value as ActivityManagerInterface
        // First call argument as an int; 0 when it is absent
        val count = CallArgs.convert(args, Int::class.javaPrimitiveType) as Int?
        return activityManager.getTasks(count ?: 0, CallOptions.userId)
    }
}
