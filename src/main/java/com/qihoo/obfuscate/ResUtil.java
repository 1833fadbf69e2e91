/*
 * Looks up display text by id: it loads pay_strings.properties once, scans the public fields of
 * ResIds for the matching value, and returns the property named after that field.
 */
package com.qihoo.obfuscate;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 文案读取：编号 -> ResIds中的常量名 -> pay_strings.properties中的文字
 */
public final class ResUtil {
	private static Properties texts;

	/** 找不到时返回空串 */
	public static synchronized String getString(int id) {
		try {
			// The file is loaded on the first call; synchronized keeps two threads from loading it
			// at once, and a failed load leaves texts null so the next call tries again.
			if (texts == null) {
				Properties p = new Properties();
				try (InputStream in = ResUtil.class.getResourceAsStream("/pay_strings.properties")) {
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
				texts = p;
			}
			for (Field field : ResIds.class.getFields()) {
				if (field.getInt(null) == id) {
					return texts.getProperty(field.getName(), "");
				}
			}
		} catch (Exception e) {
			LogUtil.reportError();
		}
		// An unknown id or any failure ends here with an empty string.
		return "";
	}
}
