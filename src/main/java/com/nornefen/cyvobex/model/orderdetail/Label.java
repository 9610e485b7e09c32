package com.nornefen.cyvobex.model.orderdetail;

/**
 * An order-level label; the order-detail screen only counts them, so no field is read.
 */
public class Label {
}
