package com.galtenex.vccard.bean;

/**
 * 带交易信息的卡片信息
 */
public class CardInfoTC extends CardInfo {

	private String traurl;
	private String trainfo;
	private String tempsessionid;
	private String traotp;

	public void setTraurl(String traurl) {
		this.traurl = traurl;
	}

	public void setTrainfo(String trainfo) {
		this.trainfo = trainfo;
	}

	public void setTempsessionid(String tempsessionid) {
		this.tempsessionid = tempsessionid;
	}

	public void setTraotp(String traotp) {
		this.traotp = traotp;
	}
}
