package com.nornefen.cyvobex.model

/**
 * FAQ page: one entry per question, with the question as title and the answer as content.
 */
class FaqModel {
    var content: List<CmsContent?>? = null
}
