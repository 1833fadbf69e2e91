/*
 * The outcomes a payment answer carries to PayTaskAdapter.onResult.
 */
package com.qihoo.obfuscate;

/**
 * 支付结果
 */
public enum PayResultCode {
	SUCCESS, ONGOING, FAILURE, LOCERROR, VERIFY_NEEDED, VERIFY_DEATH, VERIFY_INCORRECT, PAY_OTHER_WAY, ORDER_FAILURE
}
