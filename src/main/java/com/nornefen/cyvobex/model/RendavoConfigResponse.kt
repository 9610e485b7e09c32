package com.nornefen.cyvobex.model
