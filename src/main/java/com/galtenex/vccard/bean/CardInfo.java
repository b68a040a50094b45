package com.galtenex.vccard.bean;

/**
 * 卡片信息：OCRA套件、种子、序列号与TOTP序列号
 */
public class CardInfo {

	private String ocrasuite;
	private String ocraseed;
	private String ocrasn;
	private String totpsn;

	public String getOcrasuite() {
		return ocrasuite;
	}

	public void setOcrasuite(String ocrasuite) {
		this.ocrasuite = ocrasuite;
	}

	public String getOcraseed() {
		return ocraseed;
	}

	public void setOcraseed(String ocraseed) {
		this.ocraseed = ocraseed;
	}

	public void setOcrasn(String ocrasn) {
		this.ocrasn = ocrasn;
	}

	public void setTotpsn(String totpsn) {
		this.totpsn = totpsn;
	}
}
