package com.nornefen.cyvobex.model.orderrevert;

/**
 * Order-revert reply; the caller only checks that the call succeeded, so no field is read.
 */
public class OrderRevertResponse {
}
