/*
 * Hands callers the FirebaseAnalytics instance for a context, doing no setup itself.
 */
package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseHelper {

    @JvmStatic
    fun getFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
