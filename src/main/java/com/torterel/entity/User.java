/*
 * Holds one user account: ids and names, mobile, password, add time, identification, u_NO, three
 * extra strings, two question fields, two answer fields and an email. Every field is a String and
 * every accessor stores or returns it unchanged, so no format, length or emptiness check happens
 * here. The class is Serializable, so a whole account object can be passed between components.
 */
package com.torterel.entity;

import java.io.Serializable;

public class User implements Serializable{
    private String u_id;
    private String u_name;
    private String u_loginName;
    private String u_mobile;
    /**
     * Stored exactly as passed to the setter, with no transformation in this class.
     */
    private String u_password;
    private String u_addTime;
    /**
     * Plain string with no validation here; any length or format rule must be enforced by callers.
     */
    private String u_identification;
    private String u_NO;
    /**
     * Three spare strings that nothing in this class reads or interprets.
     */
    private String u_extra1;
    private String u_extra2;
    private String u_extra3;
    /**
     * The two question fields and two answer fields are four independent strings; nothing in this
     * class links a question to an answer.
     */
    private String u_q1;
    private String u_q2;
    private String u_a1;
    private String u_a2;
    private String u_email;


    public User() {
        super();
    }


    public String getU_mobile() {
        return u_mobile;
    }


    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }


    /**
     * The add time is kept as text, so comparing or sorting by it works on strings, not on parsed
     * times.
     */
    public String getU_addTime() {
        return u_addTime;
    }



    public void setU_addTime(String u_addTime) {
        this.u_addTime = u_addTime;
    }



    public String getU_q1() {
        return u_q1;
    }



    public void setU_q1(String u_q1) {
        this.u_q1 = u_q1;
    }



    public String getU_q2() {
        return u_q2;
    }



    public void setU_q2(String u_q2) {
        this.u_q2 = u_q2;
    }



    public String getU_a1() {
        return u_a1;
    }



    public void setU_a1(String u_a1) {
        this.u_a1 = u_a1;
    }



    public String getU_a2() {
        return u_a2;
    }



    public void setU_a2(String u_a2) {
        this.u_a2 = u_a2;
    }



    public String getU_email() {
        return u_email;
    }



    public void setU_email(String u_email) {
        this.u_email = u_email;
    }



    public String getU_extra1() {
        return u_extra1;
    }



    public void setU_extra1(String u_extra1) {
        this.u_extra1 = u_extra1;
    }



    public String getU_extra2() {
        return u_extra2;
    }



    public void setU_extra2(String u_extra2) {
        this.u_extra2 = u_extra2;
    }



    public String getU_extra3() {
        return u_extra3;
    }



    public void setU_extra3(String u_extra3) {
        this.u_extra3 = u_extra3;
    }



    public String getU_NO() {
        return u_NO;
    }



    public void setU_NO(String u_NO) {
        this.u_NO = u_NO;
    }



    public String getU_id() {
        return u_id;
    }



    public void setU_id(String u_id) {
        this.u_id = u_id;
    }



    public String getU_name() {
        return u_name;
    }



    public void setU_name(String u_name) {
        this.u_name = u_name;
    }



    public String getU_loginName() {
        return u_loginName;
    }



    public void setU_loginName(String u_loginName) {
        this.u_loginName = u_loginName;
    }



    public String getU_password() {
        return u_password;
    }



    public void setU_password(String u_password) {
        this.u_password = u_password;
    }



    public String getU_identification() {
        return u_identification;
    }



    public void setU_identification(String u_identification) {
        this.u_identification = u_identification;
    }

}
