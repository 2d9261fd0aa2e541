/*
 * Plain bean with a name and an icon address, each read and written through a getter and setter;
 * the no-argument constructor leaves both null.
 */
package com.telrolia.app.entity;

/**
 * 首页功能块：名称和图标地址
 */
public class HomBlockInfo {

    private String name;// 名称
    private String iconUrl;// 图标地址

    public HomBlockInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
