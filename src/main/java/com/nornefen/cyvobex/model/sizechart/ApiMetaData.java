/*
 * Has no fields, so any apiMetaData JSON content is dropped on parsing.
 */
package com.nornefen.cyvobex.model.sizechart;

public class ApiMetaData {

}
