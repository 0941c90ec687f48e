/*
 * Holds five values behind trivial accessors. zaz001 is the only one without a same-named field in
 * Za01Vo; the others, including zaz002 as an Integer, line up with Za01Vo by name and type.
 */
package com.belvalin.gcc.gccappface.activity.bean.ArchivesIn;

public class Za04Vo {
    private String zaz001;
    private String zaa001;
    /**
     * Boxed, so it stays null when unset rather than 0.
     */
    private Integer zaz002;
    private String zaz003;

    private String aac014;

    public String getZaz001() {
        return zaz001;
    }

    public void setZaz001(String zaz001) {
        this.zaz001 = zaz001;
    }

    public String getZaa001() {
        return zaa001;
    }

    public void setZaa001(String zaa001) {
        this.zaa001 = zaa001;
    }

    public Integer getZaz002() {
        return zaz002;
    }

    public void setZaz002(Integer zaz002) {
        this.zaz002 = zaz002;
    }

    public String getZaz003() {
        return zaz003;
    }

    public void setZaz003(String zaz003) {
        this.zaz003 = zaz003;
    }

    public String getAac014() {
        return aac014;
    }

    public void setAac014(String aac014) {
        this.aac014 = aac014;
    }
}
