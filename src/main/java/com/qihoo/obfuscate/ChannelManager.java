/*
 * Keeps one static card list; setChannels replaces its contents, null just empties it, and
 * getChannels hands out the live list, not a copy.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户保存的银行卡列表（初始化时设置）
 */
public final class ChannelManager {
	private static final ArrayList<PayChannel> channels = new ArrayList<PayChannel>();

	public static ArrayList<PayChannel> getChannels() {
		return channels;
	}

	public static void setChannels(List<PayChannel> list) {
		channels.clear();
		if (list != null) {
			channels.addAll(list);
		}
	}
}
