/*
 * One overtime-type option: a numeric id and the name shown for it.
 */
package com.rentevan.clean.model.kaoqin;

/**
 * 加班类型选项
 */
public class TypeModel {
    /**
     * Primitive long, so the id reads 0 when never set.
     */
    private long typeId;
    private String typeName;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
