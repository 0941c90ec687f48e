/*
 * Flat get/set bean of seven fields that only stores and returns values, so unset fields read as
 * null. zac001 is the one field with no same-named counterpart in Za01Vo. The rest match Za01Vo's
 * names and types, so values copy across through paired accessors.
 */
package com.belvalin.gcc.gccappface.activity.bean.ArchivesIn;

public class Za02Vo {
    private String zaa001;

    private String zac001;
    private String zac002;
    /**
     * Boxed Integers, so an unset aae310 or aae311 is null and unboxing it throws
     * NullPointerException.
     */
    private Integer aae310;
    private Integer aae311;
    private String zac005;

    private String aac011;

    public String getZac001() {
        return zac001;
    }

    public void setZac001(String zac001) {
        this.zac001 = zac001;
    }

    public String getZaa001() {
        return zaa001;
    }

    public void setZaa001(String zaa001) {
        this.zaa001 = zaa001;
    }

    public String getZac002() {
        return zac002;
    }

    public void setZac002(String zac002) {
        this.zac002 = zac002;
    }

    public Integer getAae310() {
        return aae310;
    }

    public void setAae310(Integer aae310) {
        this.aae310 = aae310;
    }

    public Integer getAae311() {
        return aae311;
    }

    public void setAae311(Integer aae311) {
        this.aae311 = aae311;
    }

    public String getZac005() {
        return zac005;
    }

    public void setZac005(String zac005) {
        this.zac005 = zac005;
    }

    public String getAac011() {
        return aac011;
    }

    public void setAac011(String aac011) {
        this.aac011 = aac011;
    }
}
