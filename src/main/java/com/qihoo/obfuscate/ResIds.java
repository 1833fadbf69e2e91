/*
 * Integer ids for display texts; ResUtil finds the constant whose value matches an id and uses
 * that constant's name as the key in pay_strings.properties.
 */
package com.qihoo.obfuscate;

/**
 * 文案编号；文案在类路径的 pay_strings.properties 中，键为常量名
 */
public final class ResIds {
	/**
	 * Values must stay distinct, because a duplicate would let lookup return the text of whichever
	 * matching field comes first.
	 */
	public static final int pay_on_going = 1;
	public static final int retry_for_recharge_order = 2;
	public static final int pay_support_bank_tips = 3;
	public static final int pay_mobile_card_tips = 4;
	public static final int pay_learn_more = 5;
	public static final int other_amount = 6;
	public static final int order_num = 7;
	public static final int max_amount = 8;
	public static final int manage_bind_phone_num = 9;
	public static final int manage_bind_bank_card = 10;
	public static final int denomination_tip = 11;
	public static final int card_money_choice = 12;
}
