/*
 * Plain holder for one attachment record. Gson fills a list of these from the archive server's
 * reply, and ArchivesBaseinfoOutActivity stores that list in MyApplication for later screens.
 * Every accessor just reads or replaces its field, with no checks, conversion or defaults, so a
 * field missing from the reply stays null and a caller must test for null before using it.
 */
package com.belvalin.gcc.gccappface.activity.bean;

/**
 * One uploaded attachment. Every field is a String and null until set; the field names are the
 * JSON keys.
 */
public class UploadFileVo {
    private String businessType;
    private String busId;
    private String id;
    private String idcard;
    private String attachmentType;
    private String filename;
    private String orderid;
    private String base64;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
