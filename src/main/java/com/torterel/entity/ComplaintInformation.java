/*
 * Holds one record keyed by cin_id, with its user id, title, message, two timestamps, an Integer
 * review flag and a result. It also carries a type name copied as text rather than as a
 * ComplainType reference.
 */
package com.torterel.entity;

public class ComplaintInformation {
private  String cin_id;
private  String u_id;
private  String cin_title;
private  String cin_addTime;
private  String cin_message;
private  String cin_solutionTime;
/**
 * Boxed Integer, so it may be null; unboxing a null into an int throws NullPointerException.
 */
private  Integer cin_isExamine;
private  String cin_result;
/**
 * Only the type name is stored, so renaming a type elsewhere does not update records already
 * loaded.
 */
private String Cintype_name;
public String getCintype_name() {
	return Cintype_name;
}
public void setCintype_name(String cintype_name) {
	Cintype_name = cintype_name;
}
public String getCin_id() {
	return cin_id;
}
public void setCin_id(String cin_id) {
	this.cin_id = cin_id;
}
public String getU_id() {
	return u_id;
}
public void setU_id(String u_id) {
	this.u_id = u_id;
}
public String getCin_title() {
	return cin_title;
}
public void setCin_title(String cin_title) {
	this.cin_title = cin_title;
}
public String getCin_addTime() {
	return cin_addTime;
}
public void setCin_addTime(String cin_addTime) {
	this.cin_addTime = cin_addTime;
}
public String getCin_message() {
	return cin_message;
}
public void setCin_message(String cin_message) {
	this.cin_message = cin_message;
}

public Integer getCin_isExamine() {
	return cin_isExamine;
}
public void setCin_isExamine(Integer cin_isExamine) {
	this.cin_isExamine = cin_isExamine;
}
public String getCin_result() {
	return cin_result;
}
public void setCin_result(String cin_result) {
	this.cin_result = cin_result;
}
public String getCin_solutionTime() {
	return cin_solutionTime;
}
public void setCin_solutionTime(String cin_solutionTime) {
	this.cin_solutionTime = cin_solutionTime;
}
}
