package com.belvodex.alipay;

import com.google.gson.Gson;

/**
 * The answer of PayTask.pay, "resultStatus={..};memo={..};result={..}", split into its parts.
 * After a payment "result" holds the JSON answer with the paid amount and the order number.
 */
public class PayResult {
	private static final String[] KEYS = {"resultStatus", "memo", "result"};

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult != null) {
			resultStatus = valueOf(rawResult, "resultStatus");
			result = valueOf(rawResult, "result");
		}
	}

	/**
	 * The text between the braces of key={...}; it ends where the next part begins.
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
		if (!raw.startsWith(prefix, start)) {
			return null;
		}
		start += prefix.length();
		int end = -1;
		for (String other : KEYS) {
			int next = raw.indexOf("};" + other + "={", start);
			if (next >= 0 && (end < 0 || next < end)) {
				end = next;
			}
		}
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public ResultData getResultData() {
		return new Gson().fromJson(result, ResultData.class);
	}

	public static class ResultData {
		private Resp alipay_trade_app_pay_response;

		public Resp getAlipay_trade_app_pay_response() {
			return alipay_trade_app_pay_response;
		}
	}

	public static class Resp {
		private String total_amount;
		private String out_trade_no;

		public String getTotal_amount() {
			return total_amount;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}
	}
}
