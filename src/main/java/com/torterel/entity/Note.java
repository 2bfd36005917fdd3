/*
 * Travel-note record that exposes its fields through getters. There is no constructor taking
 * values, and u_identification is the only field that can be changed after creation, through its
 * setter.
 */
package com.torterel.entity;

import java.io.Serializable;

/**游记实体类
 */
public class Note implements Serializable {
    private String n_Id;
    private String n_title;
    private String n_message;
    private String n_image;
    private String n_addtime;
    private String u_identification;

    public String getN_Id() {
        return n_Id;
    }

    public String getN_title() {
        return n_title;
    }

    public String getN_message() {
        return n_message;
    }

    public String getN_image() {
        return n_image;
    }

    public String getN_addtime() {
        return n_addtime;
    }

    public String getU_identification() {
        return u_identification;
    }

    public void setU_identification(String u_identification) {
        this.u_identification = u_identification;
    }
}
