/*
 * Plain holder for five contact strings, each with a getter and a setter that do no checking or
 * conversion.
 */
package com.telrolia.app.entity;

public class ContactEntity {
    /**
     * No field has an initializer, so each getter returns null until its setter has run.
     */
    private String hrefUrl;
    private String serviceqq;
    private String cphone;
    private String fullname;
    private String cname;


    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public String getServiceqq() {
        return serviceqq;
    }

    public void setServiceqq(String serviceqq) {
        this.serviceqq = serviceqq;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Each value is printed between single quotes, so a null field shows as 'null', which looks
     * the same as the text "null".
     */
    @Override
    public String toString() {
        return "ContactEntity{" +
                "hrefUrl='" + hrefUrl + '\'' +
                ", serviceqq='" + serviceqq + '\'' +
                ", cphone='" + cphone + '\'' +
                ", fullname='" + fullname + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
