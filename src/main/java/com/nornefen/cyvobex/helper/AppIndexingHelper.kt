/*
 * Splits an app-index link into the AppIndexElements fields that routing reads.
 * parseAppIndexNSURLString reads the path into lang_Country, gender, slug and slug_Type, then
 * reads the query for category, brand and celebrity ids. Path and query each have their own catch,
 * so a malformed path still lets the query be parsed. A string that java.net.URL cannot parse
 * throws MalformedURLException to the caller.
 */
package com.nornefen.cyvobex.helper

import java.net.URL

class AppIndexingHelper {
    fun parseAppIndexNSURLString(appindexUrl: String): AppIndexElements {
        val indexElements: AppIndexElements = AppIndexElements()

        val link = URL(appindexUrl)
        val path = link.path
        val query = link.query

        if (!path.isNullOrEmpty()) {
            var newPath = path
            // Everything from the first "cid" onward is dropped, wherever it appears, even in the
            // middle of a segment.
            if (path.contains("cid")) {
                newPath = path.substringBefore("cid")
            }
            // Example: "/en_kw/women/c/dresses/" splits to ["", "en_kw", "women", "c", "dresses",
            // ""]. The loop appends "c/" and "dresses/" to slug, and slug_Type becomes "dresses"
            // because the last element is empty.
            val path_components = newPath.split("/")

            try {
                if (path_components.isNotEmpty()) {
                    // Path is /lang_country/gender/slug...; cart links have the slug one segment earlier
                    var start_loop = 3
                    if (path_components[path_components.size - 1].isEmpty() && path_components[path_components.size - 2] == "cart") {
                        start_loop = 2
                    }
                    try {
                        for (i in start_loop until path_components.size) {
                            if (path_components[i].isNotEmpty()) {
                                indexElements.slug = indexElements.slug + path_components[i]
                                indexElements.slug += "/"
                            }

                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    if (path_components.isNotEmpty()) {
                        if (path_components[path_components.size - 1].isNotEmpty()) {
                            // With fewer than three elements one of these index reads throws, and
                            // the outer catch leaves the remaining fields as they were.
                            indexElements.lang_Country = path_components[1]
                            indexElements.gender = path_components[2]
                            indexElements.slug_Type = path_components[path_components.size - 1]
                        } else {
                            indexElements.lang_Country = path_components[1]
                            indexElements.gender = path_components[2]
                            indexElements.slug_Type = path_components[path_components.size - 2]
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        if (!query.isNullOrEmpty()) {
            try {
                // Parameters are matched by substring, ignoring case, against the whole
                // "name=value" text, and the category check runs first. Values are taken raw,
                // without URL decoding.
                val query_components: List<String> = query.split(Regex("&"))

                if (query_components.isNotEmpty()) {
                    for (str in query_components) {
                        if (str.contains("filterCategory", ignoreCase = true) || str.contains(
                                "categoryIds",
                                ignoreCase = true
                            )
                        ) {
                            // Only the text between the first and second "=" is kept. A parameter
                            // without "=" is skipped. A later match overwrites an earlier one.
                            val qc = str.split("=")
                            if (qc.size > 1) {
                                indexElements.categoryIds = qc[1]
                            }
                        } else if (str.contains("manufacturer", ignoreCase = true)) {
                            // A parameter without "=" throws here, and the outer catch then stops
                            // reading any later parameters.
                            indexElements.brandIds = str.split("=")[1]
                        } else if (str.contains("celebrityIds", ignoreCase = true)) {
                            indexElements.celebrityIds = str.split("=")[1]
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return indexElements
    }
}
