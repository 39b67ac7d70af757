/*
 * Immutable pair of a permission name and a note on its use, both fixed by the constructor.
 */
package com.dravovo.base.bean;

/**
 * 申请的权限名称及用途说明
 */
public class PermissionInstructions {

    private String name;
    private String desc;

    public PermissionInstructions(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
