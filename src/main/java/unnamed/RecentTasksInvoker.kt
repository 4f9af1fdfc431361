/*
 * Calls getRecentTasks on the object it is run against. It parses the maximum count and the flags
 * from the string form of the first two arguments and passes CallOptions.userId as the third
 * argument.
 */
package unnamed

 class RecentTasksInvoker(private val args: Array<Any?>) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        // Integer 5 or "5" gives 5; 5.0 gives "5.0" and throws NumberFormatException.
        return (value as ActivityManagerInterface).getRecentTasks(
            args[0].toString().toInt(),
            args[1].toString().toInt(),
            CallOptions.userId
        )
    }
}
