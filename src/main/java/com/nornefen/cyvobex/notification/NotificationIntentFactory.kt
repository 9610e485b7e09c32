/*
 * Copies routing fields from a push payload Bundle into the launch Intent, so the opened screen
 * can tell what to show. getPromotionalPushwooshIntent reads target, id and mapped_product_id, but
 * only when the payload has a target. It then picks one extra key by matching target
 * case-insensitively, and a non-empty mapped_product_id replaces that per-target mapping with
 * product_id. The same Intent is changed in place and returned, and any Exception is printed and
 * swallowed, so the caller still gets the Intent back.
 */
package com.nornefen.cyvobex.notification

import android.content.Intent
import android.os.Bundle

object NotificationIntentFactory {
    @JvmStatic
    fun getPromotionalPushwooshIntent(launchIntent: Intent, data: Bundle): Intent {
        try {
            // The fields start as "" rather than null, so the comparisons below still work when
            // keys are absent. A payload with no "target" keeps target as "", skips every match
            // and ends up with only the "empty_promotion" marker.
            var target: String? = ""
            var mapped_product_id: String? = ""
            var id: String? = ""
            // Every read depends on "target" being present, so a payload with an id but no target
            // passes no id on.
            if (data.containsKey("target")) {
                target = data.getString("target")
                if (data.containsKey("name")) {
                    data.getString("name")
                }
                if (data.containsKey("id")) {
                    id = data.getString("id")
                }
                if (data.containsKey("mapped_product_id")) {
                    mapped_product_id = data.getString("mapped_product_id")
                }
            }
            // A "P" target always sends id as product_id, even when mapped_product_id is also set.
            if (target.equals("P", ignoreCase = true)) {
                launchIntent.putExtra("product_id", id)
            } else {
                // The per-target mapping applies only when mapped_product_id is empty; otherwise
                // only the two branches at the end run.
                if (mapped_product_id!!.isEmpty()) {
                    if (target.equals("C", ignoreCase = true)) {
                        launchIntent.putExtra("celeb_id", id)
                    } else if (target.equals("CAT", ignoreCase = true)) {
                        launchIntent.putExtra("category_id", id)
                    } else if (target.equals("B", ignoreCase = true)) {
                        launchIntent.putExtra("brand_id", id)
                    } else if (target.equals("T", ignoreCase = true)) {
                        launchIntent.putExtra("video_id", id)
                    } else if (target.equals("contest_id", ignoreCase = true)) {
                        launchIntent.putExtra("contest_id", id)
                    } else if (target.equals("E", ignoreCase = true)) {
                        launchIntent.putExtra("web_id", id)
                    } else if (target.equals("AC", ignoreCase = true)) {
                        launchIntent.putExtra("my_bag", id)
                    } else if (target.equals("NI", ignoreCase = true)) {
                        launchIntent.putExtra("new_in", id)
                    } else if (target.equals("TR", ignoreCase = true)) {
                        launchIntent.putExtra("trending", id)
                    } else if (target.equals("EX", ignoreCase = true)) {
                        launchIntent.putExtra("exclusive_collection", id)
                    } else if (target.equals("WL", ignoreCase = true)) {
                        launchIntent.putExtra("wishlist", id)
                    } else if (target.equals("BC", ignoreCase = true)) {
                        launchIntent.putExtra("cyvobex_credit", id)
                    } else if (target.equals("BP", ignoreCase = true)) {
                        launchIntent.putExtra("cyvobex_picks", id)
                    } else if (target.equals("TAG", ignoreCase = true)) {
                        launchIntent.putExtra("tagID", id)
                    } else if (target.equals("EN", ignoreCase = true)) {
                        // target is present here, so reading "id" straight from the bundle gives
                        // the same value as id.
                        launchIntent.putExtra("web_internal_app", data.getString("id"))
                    } else if (target.equals("REGISTER", ignoreCase = true)) {
                        launchIntent.putExtra("push_register", id)
                    } else if (target.equals("PROMO", ignoreCase = true)) {
                        launchIntent.putExtra("push_promo_ruleID", id)
                        // PROMO also forwards name, and it forwards type and value only when both
                        // are present.
                        if (data.containsKey("name")) {
                            launchIntent.putExtra("name", data.getString("name"))
                        }
                        if (data.containsKey("type") && data.containsKey("value")) {
                            val type = data.getString("type")
                            val value = data.getString("value")
                            launchIntent.putExtra("type", type)
                            launchIntent.putExtra("value", value)
                        }
                    } else if (target.equals("FILTER", ignoreCase = true)) {
                        launchIntent.putExtra("push_filterID", id)
                        if (data.containsKey("key") && data.containsKey("value")) {
                            val keyVal = data.getString("key")
                            val value = data.getString("value")
                            launchIntent.putExtra("key", keyVal)
                            launchIntent.putExtra("value", value)
                        }
                    } else if (target.equals("SET", ignoreCase = true)) {
                        launchIntent.putExtra("push_setting", id)
                    } else if (target.equals("NOTIFICATION", ignoreCase = true)) {
                        // This branch passes the target string itself rather than id.
                        launchIntent.putExtra("push_opt_in_notification_setting", target)
                    } else {
                        // Any target not matched above gets a fixed marker extra and no id.
                        launchIntent.putExtra("empty_promotion", "empty_promotion")
                    }
                } else if (target.equals("C", ignoreCase = true)) {
                    launchIntent.putExtra("product_id", mapped_product_id)
                    launchIntent.putExtra("celeb_id", id)
                } else {
                    // Any other target, including an unknown one, sends only the mapped product id
                    // and drops id.
                    launchIntent.putExtra("product_id", mapped_product_id)
                }
            }
        } catch (e: Exception) {
            // Extras written before the failure stay on the returned Intent.
            e.printStackTrace()
        }
        return launchIntent
    }

}
