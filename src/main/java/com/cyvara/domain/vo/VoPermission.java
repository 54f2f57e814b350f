/*
 * Describes one permission entry: an id, a title, two drawable resource ids, a color resource id,
 * a route path and a type drawn from the constants at the top. Instances come from the
 * seven-argument constructor, and the rest of the class is getters, setters and toString.
 */
package com.cyvara.domain.vo;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class VoPermission {
    /**
     * type takes one of these five codes, 0 to 4. The class never checks that a given type is one
     * of them.
     */
    public static final int BELRAVAN = 0; //住院
    public static final int OUT = 1;
    public static final int MZ = 2;
    public static final int PHYSICAL = 3;//体检
    public static final int OTHER = 4;//其他

    public String id;
    public String title;
    @DrawableRes
    public int icon;
    @DrawableRes
    public int smallIcon;
    /**
     * Holds a color resource id, not a resolved color int, so it must go through a resource lookup
     * before a view can use it.
     */
    @ColorRes
    public int backgroundColor;
    public String routePath;
    public int type;

    /**
     * Argument order differs from field order: type comes sixth and routePath last. Callers must
     * follow this signature, because both ints and strings can be swapped without a compile error.
     */
    public VoPermission(String id, String title, @DrawableRes int icon, @DrawableRes int smallIcon, @ColorRes int backgroundColor, int type, String routePath) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.backgroundColor = backgroundColor;
        this.type = type;
        this.smallIcon = smallIcon;
        this.routePath = routePath;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getRoutePath() {
        return routePath;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VoPermission{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                ", smallIcon=" + smallIcon +
                ", backgroundColor=" + backgroundColor +
                ", routePath='" + routePath + '\'' +
                ", type=" + type +
                '}';
    }
}
