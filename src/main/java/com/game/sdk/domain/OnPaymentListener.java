package com.game.sdk.domain;

/**
 * The game's payment listener, handed in to WebChargeActivity.paymentListener.
 */
public interface OnPaymentListener {
}
