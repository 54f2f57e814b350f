package com.cyvara.network.dto;

/**
 * 角色
 */
public class Role {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
