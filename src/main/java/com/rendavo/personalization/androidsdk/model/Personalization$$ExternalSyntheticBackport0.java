/*
 * Declares an empty final class in the model package, with no members.
 */
package com.rendavo.personalization.androidsdk.model;

public final class Personalization$$ExternalSyntheticBackport0 {
}
