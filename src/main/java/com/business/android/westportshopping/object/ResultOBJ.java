package com.business.android.westportshopping.object;

/**
 * The generic reply {code, msg, solution}; code 10000 means success.
 */
public class ResultOBJ {
	private int code;
	private String msg;
	private String solution;

	public ResultOBJ(int code, String msg, String solution) {
		this.code = code;
		this.msg = msg;
		this.solution = solution;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getSolution() {
		return solution;
	}
}
