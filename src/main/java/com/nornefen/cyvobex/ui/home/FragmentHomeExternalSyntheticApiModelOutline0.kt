/*
 * Declares an empty final class with no members or behavior.
 */
package com.nornefen.cyvobex.ui.home

public final class `FragmentHome$$ExternalSyntheticApiModelOutline0` {
}
