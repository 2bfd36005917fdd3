/*
 * Pairs an Integer id with a name. The setters assign the capitalised fields without this, because
 * Java's case sensitivity keeps each parameter and its field apart.
 */
package com.torterel.entity;

public class ComplainType {
private  Integer Cintype_id;
private  String Cintype_name;
public Integer getCintype_id() {
	return Cintype_id;
}
public void setCintype_id(Integer cintype_id) {
	Cintype_id = cintype_id;
}
public String getCintype_name() {
	return Cintype_name;
}
public void setCintype_name(String cintype_name) {
	Cintype_name = cintype_name;
}
}
