/*
 * Keeps a list of favourite codes per exchange code in the SharedPreferences file "sf_code", one
 * key per exchange code. Each value is a comma-terminated list such as "1,2,". addCode and delCode
 * read, edit and write back that string, and getAllCode splits every entry into an array.
 */
package com.telrolia.app.h5;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataUtil {

	private static String sfcodeName = "sf_code";

	/**
	 * 增加 收藏
	 * 
	 * @param exchangeCode
	 * @param code
	 */
	public static boolean addCode(String exchangeCode, String code) {
		String result = SharedPreferencesUtil.getString(sfcodeName, exchangeCode, null); // 获得
		if (result == null) {
			result = new String();
		}

		// Surrounding both with commas matches whole entries only: for result "1,12," and code
		// "2", ",1,12," lacks ",2,", so "2," is appended.
		if (result.length() == 0 || !("," + result).contains("," + code + ",")) {
			result = result + code + ",";
			SharedPreferencesUtil.setString(sfcodeName, exchangeCode, result); // 存放
			return true;
		}

		return false;
	}

	/**
	 * 删除 收藏
	 * 
	 * @param exchangeCode
	 * @param code
	 */
	public static boolean delCode(String exchangeCode, String code) {
		String result = SharedPreferencesUtil.getString(sfcodeName, exchangeCode, null);// 获得
		// Returns true whenever a non-empty list was stored, whether or not code was in it; e.g.
		// "1,2," minus "1" writes "2,".
		if (result != null && result.length() > 0) {
			String[] codes = result.split(",");
			String remaining = "";
			for (int i = 0; i < codes.length; i++) {
				if (!codes[i].equals(code)) {
					remaining = remaining + codes[i] + ",";
				}
			}

			// When no codes are left the key is removed rather than kept as an empty string.
			if (remaining.length() == 0) {
				SharedPreferencesUtil.removeKey(sfcodeName, exchangeCode);
			} else {
				SharedPreferencesUtil.setString(sfcodeName, exchangeCode, remaining);// 存放
			}

			return true;
		}
		return false;
	}

	/**
	 * 获取 全部收藏
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String[]> getAllCode() {
		// Stays null when the file has no entries, so callers must check for null as well as
		// empty.
		Map<String, String[]> map = null;

		Map<String, String> mapSource = (Map<String, String>) SharedPreferencesUtil.getAll(sfcodeName);// 获得
		if (mapSource != null && mapSource.size() > 0) {
			map = new HashMap<String, String[]>();
			Set<Map.Entry<String, String>> set = mapSource.entrySet();

			for (Map.Entry<String, String> entry : set) {
				// split drops the trailing empty string, so "1,2," becomes ["1","2"]; the cast
				// above assumes every stored value is a String.
				map.put(entry.getKey(), entry.getValue().split(","));
			}
		}

		return map;
	}
}
