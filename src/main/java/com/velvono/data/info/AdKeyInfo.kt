package com.velvono.data.info

/** One ad provider's placement keys, from the app config section "ad" ({"native", "banner"}). */
class AdKeyInfo(var native: String? = null, var banner: String? = null)
