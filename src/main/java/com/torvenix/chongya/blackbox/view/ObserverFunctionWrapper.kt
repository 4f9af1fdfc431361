/*
 * Adapts a Kotlin function into an Observer that passes each value to that function. Equality and
 * hash code follow the wrapped function, so two wrappers around the same function are equal.
 */
package com.torvenix.chongya.blackbox.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper<T>(
    private val function: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function


    /**
     * Another Observer that is also a FunctionAdapter is equal when its delegate equals this one;
     * anything else is unequal.
     */
    override fun equals(other: Any?): Boolean = when {
        other is Observer<*> && other is FunctionAdapter ->
            functionDelegate == other.functionDelegate
        else -> false
    }


    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
