package com.belvodex.utils;

/**
 * Bank card checks: the Luhn check digit and the issuing bank from the card's first six digits.
 */
public class GetBank {

	/**
	 * Card number prefixes (BIN) of well-known banks and their names.
	 */
	private static final String[][] BINS = {
			{"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"},
			{"622848", "中国农业银行"}, {"622845", "中国农业银行"},
			{"621700", "中国建设银行"}, {"622700", "中国建设银行"},
			{"601382", "中国银行"}, {"621661", "中国银行"},
			{"622260", "交通银行"}, {"622262", "交通银行"},
			{"622588", "招商银行"}, {"621485", "招商银行"},
			{"622188", "中国邮政储蓄银行"}, {"621799", "中国邮政储蓄银行"},
			{"622690", "中信银行"},
			{"622660", "中国光大银行"},
			{"622622", "中国民生银行"},
			{"622908", "兴业银行"},
			{"622521", "浦发银行"},
	};

	public static final String UNKNOWN = "未知银行";

	/**
	 * @return true when cardNo is 13 to 19 digits whose last digit is the Luhn check digit
	 */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardNo.length(); i++) {
			int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/**
	 * @return the issuing bank's name, or UNKNOWN
	 */
	public static String getname(String cardNo) {
		if (cardNo != null) {
			for (String[] bin : BINS) {
				if (cardNo.startsWith(bin[0])) {
					return bin[1];
				}
			}
		}
		return UNKNOWN;
	}
}
