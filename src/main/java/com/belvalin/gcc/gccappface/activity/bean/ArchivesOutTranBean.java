/*
 * Holds thirty-four values, every one a String, behind get/set pairs that only assign or return
 * the field, so nothing is parsed, trimmed or checked and unset fields read as null. Unlike Za01Vo
 * it has no nested lists, so one instance is one flat record. Several names also occur in Za01Vo,
 * but abc001 and aae036 are Integers there and Strings here, so code moving data between the two
 * types must convert those fields explicitly.
 */
package com.belvalin.gcc.gccappface.activity.bean;

public class ArchivesOutTranBean {

    /**
     * zzz001 and zzz020 share a prefix with Za01Vo's zzz003 to zzz007, but neither name occurs in
     * Za01Vo.
     */
    private String zzz001;
    /**
     * A String here while Za01Vo's abc001 is an Integer, so copying from this bean needs
     * Integer.valueOf, which throws NumberFormatException on text that is not a whole number.
     */
    private String abc001;
    /**
     * aac001 has no same-named field in Za01Vo, whereas aac002 to aac006 and aac010 do.
     */
    private String aac001;
    private String aac004;
    private String aac002;
    private String aac003;
    /**
     * cae322, aac067, abd001 and aab001 occur in none of the Za beans.
     */
    private String cae322;
    private String aac067;
    private String abd001;
    private String aab001;
    private String aaf001;
    /**
     * aae016, aae014, aae015, aae013, aae017, aae018, aae022 and aae023 match String fields of
     * Za01Vo and copy across unchanged.
     */
    private String aae016;
    private String aae014;
    private String aae015;
    private String aae013;
    private String aae017;
    private String aae018;
    /**
     * aae019 and aae021, like aae024 to aae030, have no counterpart in Za01Vo.
     */
    private String aae019;
    private String aae021;
    private String aae022;
    private String zza008;
    private String aac010;
    /**
     * A String here but an Integer in Za01Vo; going the other way with String.valueOf turns a null
     * Integer into the text "null" rather than null.
     */
    private String aae036;
    private String zzz020;
    private String aac006;
    private String aac005;
    private String aae023;
    private String aae024;
    private String aae025;
    private String aae026;
    private String aae027;
    private String aae028;
    private String aae029;
    private String aae030;

    /**
     * Getters hand back the stored reference directly, and because String is immutable, callers
     * cannot change this bean through it.
     */
    public String getZzz001() {
        return zzz001;
    }

    /**
     * Replaces any earlier value, and calling it again with null clears the field back to its
     * unset state.
     */
    public void setZzz001(String zzz001) {
        this.zzz001 = zzz001;
    }

    public String getAbc001() {
        return abc001;
    }

    public void setAbc001(String abc001) {
        this.abc001 = abc001;
    }

    public String getAac001() {
        return aac001;
    }

    public void setAac001(String aac001) {
        this.aac001 = aac001;
    }

    public String getAac004() {
        return aac004;
    }

    public void setAac004(String aac004) {
        this.aac004 = aac004;
    }

    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getCae322() {
        return cae322;
    }

    public void setCae322(String cae322) {
        this.cae322 = cae322;
    }

    public String getAac067() {
        return aac067;
    }

    public void setAac067(String aac067) {
        this.aac067 = aac067;
    }

    public String getAbd001() {
        return abd001;
    }

    public void setAbd001(String abd001) {
        this.abd001 = abd001;
    }

    public String getAab001() {
        return aab001;
    }

    public void setAab001(String aab001) {
        this.aab001 = aab001;
    }

    public String getAaf001() {
        return aaf001;
    }

    public void setAaf001(String aaf001) {
        this.aaf001 = aaf001;
    }

    public String getAae016() {
        return aae016;
    }

    public void setAae016(String aae016) {
        this.aae016 = aae016;
    }

    public String getAae014() {
        return aae014;
    }

    public void setAae014(String aae014) {
        this.aae014 = aae014;
    }

    public String getAae015() {
        return aae015;
    }

    public void setAae015(String aae015) {
        this.aae015 = aae015;
    }

    public String getAae013() {
        return aae013;
    }

    public void setAae013(String aae013) {
        this.aae013 = aae013;
    }

    public String getAae017() {
        return aae017;
    }

    public void setAae017(String aae017) {
        this.aae017 = aae017;
    }

    public String getAae018() {
        return aae018;
    }

    public void setAae018(String aae018) {
        this.aae018 = aae018;
    }

    public String getAae019() {
        return aae019;
    }

    public void setAae019(String aae019) {
        this.aae019 = aae019;
    }

    public String getAae021() {
        return aae021;
    }

    public void setAae021(String aae021) {
        this.aae021 = aae021;
    }

    public String getAae022() {
        return aae022;
    }

    public void setAae022(String aae022) {
        this.aae022 = aae022;
    }

    public String getZza008() {
        return zza008;
    }

    public void setZza008(String zza008) {
        this.zza008 = zza008;
    }

    public String getAac010() {
        return aac010;
    }

    public void setAac010(String aac010) {
        this.aac010 = aac010;
    }

    /**
     * Returns text, so numeric use needs parsing, and a null must be handled before
     * Integer.parseInt, which throws on null.
     */
    public String getAae036() {
        return aae036;
    }

    public void setAae036(String aae036) {
        this.aae036 = aae036;
    }

    public String getZzz020() {
        return zzz020;
    }

    public void setZzz020(String zzz020) {
        this.zzz020 = zzz020;
    }

    public String getAac006() {
        return aac006;
    }

    public void setAac006(String aac006) {
        this.aac006 = aac006;
    }

    public String getAac005() {
        return aac005;
    }

    public void setAac005(String aac005) {
        this.aac005 = aac005;
    }

    public String getAae023() {
        return aae023;
    }

    public void setAae023(String aae023) {
        this.aae023 = aae023;
    }

    public String getAae024() {
        return aae024;
    }

    public void setAae024(String aae024) {
        this.aae024 = aae024;
    }

    public String getAae025() {
        return aae025;
    }

    public void setAae025(String aae025) {
        this.aae025 = aae025;
    }

    public String getAae026() {
        return aae026;
    }

    public void setAae026(String aae026) {
        this.aae026 = aae026;
    }

    public String getAae027() {
        return aae027;
    }

    public void setAae027(String aae027) {
        this.aae027 = aae027;
    }

    public String getAae028() {
        return aae028;
    }

    public void setAae028(String aae028) {
        this.aae028 = aae028;
    }

    public String getAae029() {
        return aae029;
    }

    public void setAae029(String aae029) {
        this.aae029 = aae029;
    }

    public String getAae030() {
        return aae030;
    }

    public void setAae030(String aae030) {
        this.aae030 = aae030;
    }
}
