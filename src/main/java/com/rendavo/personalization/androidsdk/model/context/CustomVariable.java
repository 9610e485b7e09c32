/*
 * Class with no fields or methods; CustomVariables holds an array of it.
 */
package com.rendavo.personalization.androidsdk.model.context;

public class CustomVariable {
}
