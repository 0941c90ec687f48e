/*
 * Stores seven values behind plain getters and setters with no checks, so anything unset reads as
 * null. All fields but zag001 share name and type with Za01Vo, whose zag004 to zag006 and aae310
 * to aae311 can be filled from an instance of this class.
 */
package com.belvalin.gcc.gccappface.activity.bean.ArchivesIn;

public class Za03Vo {
    private String zag001;
    private String zaa001;
    private String zag004;
    private String zag005;
    private String zag006;

    /**
     * Integer, not int, so null means never set, and arithmetic or comparison on a null value
     * throws when it is unboxed.
     */
    private Integer aae310;
    private Integer aae311;

    public String getZag001() {
        return zag001;
    }

    public void setZag001(String zag001) {
        this.zag001 = zag001;
    }

    public String getZaa001() {
        return zaa001;
    }

    public void setZaa001(String zaa001) {
        this.zaa001 = zaa001;
    }

    public String getZag004() {
        return zag004;
    }

    public void setZag004(String zag004) {
        this.zag004 = zag004;
    }

    public String getZag005() {
        return zag005;
    }

    public void setZag005(String zag005) {
        this.zag005 = zag005;
    }

    public String getZag006() {
        return zag006;
    }

    public void setZag006(String zag006) {
        this.zag006 = zag006;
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
}
