package com.torterel.entity;

/**
 * Carries one record of text, time, state and ids as plain strings, with getters and setters that
 * store and return values unchanged. It is not Serializable, unlike several classes in this
 * package, so it cannot go through Java object serialization as is.
 */
public class Commentary {
	private String r_id;
	private String r_context;
	private String r_time;
	/**
	 * tar_id and u_id are kept as independent strings; nothing here checks that they refer to
	 * existing records.
	 */
	private String tar_id;
	private String u_id;
	private String r_state;
	private String r_ClassName;
	/**
	 * r_str1 to r_str4 are untyped string slots with no behaviour attached in this class.
	 */
	private String r_str1;
	private String r_str2;
	private String r_str3;
	private String r_str4;

	
	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public String getR_context() {
		return r_context;
	}

	public void setR_context(String r_context) {
		this.r_context = r_context;
	}

	public String getR_time() {
		return r_time;
	}

	public void setR_time(String r_time) {
		this.r_time = r_time;
	}

	public String getTar_id() {
		return tar_id;
	}

	public void setTar_id(String tar_id) {
		this.tar_id = tar_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getR_state() {
		return r_state;
	}

	public void setR_state(String r_state) {
		this.r_state = r_state;
	}

	public String getR_ClassName() {
		return r_ClassName;
	}

	public void setR_ClassName(String r_ClassName) {
		this.r_ClassName = r_ClassName;
	}

	public String getR_str1() {
		return r_str1;
	}

	public void setR_str1(String r_str1) {
		this.r_str1 = r_str1;
	}

	public String getR_str2() {
		return r_str2;
	}

	public void setR_str2(String r_str2) {
		this.r_str2 = r_str2;
	}

	public String getR_str3() {
		return r_str3;
	}

	public void setR_str3(String r_str3) {
		this.r_str3 = r_str3;
	}

	public String getR_str4() {
		return r_str4;
	}

	public void setR_str4(String r_str4) {
		this.r_str4 = r_str4;
	}

}
