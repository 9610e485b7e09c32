package com.nornefen.cyvobex.activity

/**
 * The CMS page "terms-and-conditions", shown like the privacy policy.
 */
class TermsAndConditions : PrivacyAndPolicy() {
    override val cmsSlug: String = "terms-and-conditions"
}
