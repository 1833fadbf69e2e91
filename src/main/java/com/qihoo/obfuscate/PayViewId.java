/*
 * View ids for the payment screen, each taken from its constant's ordinal.
 */
package com.qihoo.obfuscate;

/**
 * 支付界面视图id，ordinal()即id；NONE占住0，因为0不能做id
 */
public enum PayViewId {
	NONE, GO_PAY_ID
}
