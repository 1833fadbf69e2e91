/*
 * View ids, each taken from its constant's ordinal.
 */
package com.qihoo.obfuscate;

/**
 * 视图id，ordinal()即id；NONE占住0，因为0不能做id
 */
public enum ViewId {
	NONE, PAY_TYPE_ITEM_TIP_TEXT_ID, PAY_SUCCESS_BINDPHONE_VIEW_ID
}
