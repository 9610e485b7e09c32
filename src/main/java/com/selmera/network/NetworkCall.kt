/*
 * Injectable class whose only content is the Context supplied through its constructor.
 */
package com.selmera.network

import android.content.Context
import javax.inject.Inject

class NetworkCall @Inject constructor(private val ctx: Context)
