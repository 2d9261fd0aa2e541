/*
 * Bean for one news row, holding five strings: title, summary, thumbnail address, publish time and
 * detail address. The getters and setters neither check nor convert them, and toString joins all
 * five into one line.
 */
package com.telrolia.app.entity;

/**
 * 资讯条目（今日头条、活动专区、首页资讯等列表中的一行）
 */
public class NewInfo {

    private String title;// 标题
    private String description;// 摘要
    private String litImgUrl;// 缩略图地址，可为空
    /**
     * Kept as the text that was set; nothing here parses it as a date.
     */
    private String dateStr;// 发布时间
    /**
     * Held as a plain string; nothing here checks that it is a valid address.
     */
    private String hrefUrl;// 详情页地址

    public NewInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLitImgUrl() {
        return litImgUrl;
    }

    public void setLitImgUrl(String litImgUrl) {
        this.litImgUrl = litImgUrl;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    @Override
    public String toString() {
        return "NewInfo [title=" + title + ", description=" + description + ", litImgUrl=" + litImgUrl
                + ", dateStr=" + dateStr + ", hrefUrl=" + hrefUrl + "]";
    }
}
