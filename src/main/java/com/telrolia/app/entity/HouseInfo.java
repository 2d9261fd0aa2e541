/*
 * Empty class with only a public no-argument constructor.
 */
package com.telrolia.app.entity;

/**
 * 楼盘信息。BuildingHouseInfoDialog 接收它但不读取任何内容，所以这里没有字段。
 */
public class HouseInfo {

    public HouseInfo() {
    }
}
