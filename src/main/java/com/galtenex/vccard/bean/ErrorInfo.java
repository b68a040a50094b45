package com.galtenex.vccard.bean;

/**
 * An error the token library reports: message, where it arose, and one of the codes of
 * YESTokenAPIConstant. It leaves the library serialized as JSON.
 */
public class ErrorInfo {

	private String message;
	private String source;
	private int code;

	public ErrorInfo(String message, String source, int code) {
		this.message = message;
		this.source = source;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public String getSource() {
		return source;
	}

	public int getCode() {
		return code;
	}
}
