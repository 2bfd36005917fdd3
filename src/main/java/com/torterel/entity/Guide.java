/*
 * Holds an id, name, Integer type, message and three extra string slots, storing and returning
 * each value unchanged. It is not Serializable and carries no JSON key mappings.
 */
package com.torterel.entity;

public class Guide {
private  String re_id;
private  String re_name;
/**
 * re_type is boxed, so it may be null; unboxing it to int throws NullPointerException.
 */
private  Integer re_type;
private  String re_message;
private  String  re_st2;
private  String re_st3;
private  String re_st4;
public String getRe_id() {
	return re_id;
}
public void setRe_id(String re_id) {
	this.re_id = re_id;
}
public Integer getRe_type() {
	return re_type;
}
public void setRe_type(Integer re_type) {
	this.re_type = re_type;
}
public String getRe_message() {
	return re_message;
}
public void setRe_message(String re_message) {
	this.re_message = re_message;
}
public String getRe_name() {
	return re_name;
}
public void setRe_name(String re_name) {
	this.re_name = re_name;
}
public String getRe_st2() {
	return re_st2;
}
public void setRe_st2(String re_st2) {
	this.re_st2 = re_st2;
}
public String getRe_st3() {
	return re_st3;
}
public void setRe_st3(String re_st3) {
	this.re_st3 = re_st3;
}
public String getRe_st4() {
	return re_st4;
}
public void setRe_st4(String re_st4) {
	this.re_st4 = re_st4;
}

}
