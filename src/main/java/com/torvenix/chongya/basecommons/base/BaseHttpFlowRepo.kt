/*
 * Wraps a suspend API call as a cold Flow that emits its unwrapped data once.
 */
package com.torvenix.chongya.basecommons.base

import com.torvenix.chongya.basecommons.network.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseHttpFlowRepo {

    /**
     * The block runs on Dispatchers.IO each time the flow is collected, and a null response or
     * null data emits null.
     */
    suspend fun <T : Any> flowWrapper(block: suspend () -> ApiResponse<T>?): Flow<T?> {
        return flow {
            emit(block.invoke()?.data())
        }.flowOn(Dispatchers.IO)
    }

}
