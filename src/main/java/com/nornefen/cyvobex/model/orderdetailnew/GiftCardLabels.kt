package com.nornefen.cyvobex.model.orderdetailnew

/**
 * Gift-card labels of an order; no field of it is read.
 */
class GiftCardLabels
