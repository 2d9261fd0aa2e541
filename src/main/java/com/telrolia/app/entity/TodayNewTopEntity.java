package com.telrolia.app.entity;

/**
 * 今日头条页签（newsTabName 返回的 ptypename / ptype），与 NoticeTypeEntity 是同一种数据。
 */
public class TodayNewTopEntity extends NoticeTypeEntity {
}
