/*
 * Pairs a recommendation type's numeric id with its display name. Both are wrapper or reference
 * types with no default, so an id that was never set reads back as null.
 */
package com.torterel.entity;

public class RecommenType {
    private Integer re_typeId;
    private String re_typeName;

    public RecommenType() {
        super();
    }

    public String getRe_typeName() {
        return re_typeName;
    }

    public void setRe_typeName(String re_typeName) {
        this.re_typeName = re_typeName;
    }


    public Integer getRe_typeId() {
        return re_typeId;
    }


    public void setRe_typeId(Integer re_typeId) {
        this.re_typeId = re_typeId;
    }



}
