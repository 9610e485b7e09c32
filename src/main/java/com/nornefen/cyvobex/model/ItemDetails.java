package com.nornefen.cyvobex.model;

import java.io.Serializable;

/**
 * An item of an order in the order list; no field of it is read.
 */
public class ItemDetails implements Serializable {
}
