package com.telrolia.app.entity;

/**
 * 公告分类（getNoticeType 返回的 ptypename / ptype），与 NoticeTypeEntity 是同一种数据。
 */
public class NoticeClassificationEntity extends NoticeTypeEntity {
}
