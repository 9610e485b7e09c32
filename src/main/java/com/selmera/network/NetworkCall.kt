package com.selmera.network

import android.content.Context

class NetworkCall(private val ctx: Context)
