package model

/**
 * Outcome of an install or uninstall in the sandbox.
 */
class OperationResult(val success: Boolean, val msg: String, val packageName: String?)
