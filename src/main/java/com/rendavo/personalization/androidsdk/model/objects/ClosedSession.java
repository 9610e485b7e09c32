/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.rendavo.personalization.androidsdk.model.objects;

public class ClosedSession {

}
