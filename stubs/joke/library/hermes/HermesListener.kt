// Stand-in for the Hermes IPC library (not served here): told when a connection to another
// app's HermesService comes up, fails or goes away.
package joke.library.hermes

abstract class HermesListener {
    abstract fun onHermesConnected(service: Class<out HermesService>)

    open fun onHermesConnectedFail() {}

    open fun onHermesDisconnected(service: Class<out HermesService>) {}
}
