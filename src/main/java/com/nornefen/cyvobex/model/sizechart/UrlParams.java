/*
 * Has no fields, so any urlParams JSON content is dropped on parsing.
 */
package com.nornefen.cyvobex.model.sizechart;

public class UrlParams {

}
