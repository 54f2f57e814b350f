/*
 * Describes one home-screen card as an int card type plus the list of VoPermission entries shown
 * on it.
 */
package com.cyvara.domain.vo;

import java.util.List;

/**
 * 首页权限卡片
 */
public class HomePermission {
    /**
     * Card-type codes 2 through 7 meant for the type field. Because type is a plain int, neither
     * the constructor nor setType limits it to these values.
     */
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_ALL = 6;
    public static final int TYPE_SIX = 7;
    public int type; //卡片类型 如：TYPE_ALL
    public List<VoPermission> permission; //卡片列表信息

    public HomePermission(int type, List<VoPermission> permission) {
        this.type = type;
        this.permission = permission;
    }

    public List<VoPermission> getPermission() {
        return permission;
    }

    public int getType() {
        return type;
    }

    public void setPermission(List<VoPermission> permission) {
        this.permission = permission;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HomePermission{" +
                "type=" + type +
                ", permission=" + permission +
                '}';
    }
}
