/*
 * Declares an empty final class with no members or behaviour.
 */
package com.nornefen.cyvobex.reporting

public final class CleverTapBTQAnalyticsExternalSyntheticApiModelOutline0 {
}
