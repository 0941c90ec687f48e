/*
 * Plain bean of six String fields read and written through get/set pairs with no checks, so unset
 * values are null. Apart from zaj001, each field also exists as a String in Za01Vo, so values copy
 * across with the matching accessors.
 */
package com.belvalin.gcc.gccappface.activity.bean.ArchivesIn;

public class Za05Vo {
    private String zaj001;
    private String zaa001;
    private String zaj002;
    private String zaj003;


    /**
     * aae005 and aac003 also appear in Za01Vo, outside its zaj block.
     */
    private String aae005;
    private String aac003;

    public String getZaj001() {
        return zaj001;
    }

    public void setZaj001(String zaj001) {
        this.zaj001 = zaj001;
    }

    public String getZaa001() {
        return zaa001;
    }

    public void setZaa001(String zaa001) {
        this.zaa001 = zaa001;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getZaj002() {
        return zaj002;
    }

    public void setZaj002(String zaj002) {
        this.zaj002 = zaj002;
    }

    public String getZaj003() {
        return zaj003;
    }

    public void setZaj003(String zaj003) {
        this.zaj003 = zaj003;
    }

    public String getAae005() {
        return aae005;
    }

    public void setAae005(String aae005) {
        this.aae005 = aae005;
    }
}
