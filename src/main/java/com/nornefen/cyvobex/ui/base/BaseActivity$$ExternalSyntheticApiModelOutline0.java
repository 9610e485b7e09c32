/*
 * Empty final class with no fields or methods in the base UI package.
 */
package com.nornefen.cyvobex.ui.base;

public final class BaseActivity$$ExternalSyntheticApiModelOutline0 {}
