/*
 * Carries one record as private String and Integer fields behind get/set pairs that only read or
 * assign the field, so anything never set reads back as null. Five lists of this same type
 * (perList, jyList, gzList, jsList and jtList) let one instance hold further Za01Vo records, which
 * makes a tree of same-shaped nodes. Many field names and types match those of Za02Vo through
 * Za05Vo, so a nested item can be filled from one of those beans by pairing getters and setters of
 * the same name.
 */
package com.belvalin.gcc.gccappface.activity.bean.ArchivesIn;

import java.util.List;

/**
 * Fields may be declared after the accessors that use them, as perList and aae017 are, because
 * Java resolves fields by class scope, not by position.
 */
public class Za01Vo {
    /**
     * zaa001 is also a field in each of Za02Vo to Za05Vo, and it is the only name all five classes
     * share.
     */
    private String zaa001;
    /**
     * aac003, aac004, aac006, aac005 and aac002 in this group also appear as Strings in
     * ArchivesOutTranBean, so they copy across without conversion.
     */
    private String aac003;
    private String aac004;
    private String aac006;
    private String zaa002;
    private String aac005;
    private String zaa003;
    private String aac002;
    private String zaa004;

    private String aac017;
    private String aac045;
    private String zza005;
    private String aac046;
    private String aae005;

    private String zza006;
    private String aac010;
    private String zza007;
    private String aae159;
    private String aac011;
    private String aac037;

    private String zag007;
    private String zza008;
    private String aab019;
    private String zza009;
    private String aab004;
    private String zza010;
    private String zza011;

    /**
     * Integer rather than int, so an unset value is null, and unboxing it, as in int n =
     * vo.getAae036(), throws NullPointerException. ArchivesOutTranBean keeps a field of the same
     * name as a String, so copying between the two needs a conversion.
     */
    private Integer aae036;

    /**
     * aae016, aae014, aae015 and aae013 also exist in ArchivesOutTranBean with the same String
     * type, so they copy across directly.
     */
    private String aab077;
    private String aae016;
    private String aae014;
    private String aae015;
    private String aae013;

    private String zzz005;
    private String zzz006;
    private String zzz003;
    private String zzz004;
    private String zzz007;


    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this record's
     * perList; it is null until setPerList is called.
     */
    public List<Za01Vo> getPerList() {
        return perList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getPerList.
     */
    public void setPerList(List<Za01Vo> perList) {
        this.perList = perList;
    }

    /**
     * zac002, aae310, aae311, zac005 and aac011 match Za02Vo's fields by name and type, so a
     * Za02Vo's values can be copied in through the same-named accessors.
     */
    private String zac002;
    private Integer aae310;
    private Integer aae311;
    private String zac005;
    /**
     * Typed as Za01Vo like the other lists, so each element offers the full field set and may
     * carry its own lists; code walking the tree should not assume a fixed depth.
     */
    private List<Za01Vo> jyList;
    /**
     * zag004 to zag006, together with aae310 and aae311, mirror Za03Vo's fields of the same names
     * and types.
     */
    private String zag004;
    private String zag005;
    private String zag006;
    private List<Za01Vo> gzList;
    /**
     * zaz002, zaz003 and aac014 mirror Za04Vo's fields, and zaz002 is an Integer in both classes.
     */
    private Integer zaz002;
    private String zaz003;
    private String aac014;
    private List<Za01Vo> jsList;
    /**
     * zaj002 and zaj003, together with aae005 and aac003 declared above, mirror Za05Vo's String
     * fields of the same names.
     */
    private String zaj002;
    private String zaj003;
    private List<Za01Vo> jtList;

    private String aae022;
    /**
     * abc001 is an Integer here but a String in ArchivesOutTranBean, so moving it between the two
     * needs parsing or String.valueOf. String.valueOf turns a null here into the text "null".
     */
    private Integer abc001;
    private String aaf001;

    private String aae023;
    private String zza012;
    private String zza013;

    private List<Za01Vo> perList;
    /**
     * A plain String stored as given, null included; none of the other beans shown has a field of
     * this name.
     */
    private String optionType;

    /**
     * Returns the raw field like the other accessors; aae017 and aae018 are declared just below
     * these methods.
     */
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

    private String aae017;
    private String aae018;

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

    public String getAac004() {
        return aac004;
    }

    public void setAac004(String aac004) {
        this.aac004 = aac004;
    }

    public String getAac006() {
        return aac006;
    }

    public void setAac006(String aac006) {
        this.aac006 = aac006;
    }

    public String getZaa002() {
        return zaa002;
    }

    public void setZaa002(String zaa002) {
        this.zaa002 = zaa002;
    }

    public String getAac005() {
        return aac005;
    }

    public void setAac005(String aac005) {
        this.aac005 = aac005;
    }

    public String getZaa003() {
        return zaa003;
    }

    public void setZaa003(String zaa003) {
        this.zaa003 = zaa003;
    }

    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }

    public String getZaa004() {
        return zaa004;
    }

    public void setZaa004(String zaa004) {
        this.zaa004 = zaa004;
    }

    public String getAac017() {
        return aac017;
    }

    public void setAac017(String aac017) {
        this.aac017 = aac017;
    }

    public String getAac045() {
        return aac045;
    }

    public void setAac045(String aac045) {
        this.aac045 = aac045;
    }

    public String getZza005() {
        return zza005;
    }

    public void setZza005(String zza005) {
        this.zza005 = zza005;
    }

    public String getAac046() {
        return aac046;
    }

    public void setAac046(String aac046) {
        this.aac046 = aac046;
    }

    public String getAae005() {
        return aae005;
    }

    public void setAae005(String aae005) {
        this.aae005 = aae005;
    }

    public String getZza006() {
        return zza006;
    }

    public void setZza006(String zza006) {
        this.zza006 = zza006;
    }

    public String getAac010() {
        return aac010;
    }

    public void setAac010(String aac010) {
        this.aac010 = aac010;
    }

    public String getZza007() {
        return zza007;
    }

    public void setZza007(String zza007) {
        this.zza007 = zza007;
    }

    public String getAae159() {
        return aae159;
    }

    public void setAae159(String aae159) {
        this.aae159 = aae159;
    }

    public String getAac011() {
        return aac011;
    }

    public void setAac011(String aac011) {
        this.aac011 = aac011;
    }

    public String getAac037() {
        return aac037;
    }

    public void setAac037(String aac037) {
        this.aac037 = aac037;
    }

    public String getZag007() {
        return zag007;
    }

    public void setZag007(String zag007) {
        this.zag007 = zag007;
    }

    public String getZza008() {
        return zza008;
    }

    public void setZza008(String zza008) {
        this.zza008 = zza008;
    }

    public String getAab019() {
        return aab019;
    }

    public void setAab019(String aab019) {
        this.aab019 = aab019;
    }

    public String getZza009() {
        return zza009;
    }

    public void setZza009(String zza009) {
        this.zza009 = zza009;
    }

    public String getAab004() {
        return aab004;
    }

    public void setAab004(String aab004) {
        this.aab004 = aab004;
    }

    public String getZza010() {
        return zza010;
    }

    public void setZza010(String zza010) {
        this.zza010 = zza010;
    }

    public String getZza011() {
        return zza011;
    }

    public void setZza011(String zza011) {
        this.zza011 = zza011;
    }

    /**
     * Returns the boxed value as stored, so callers need a null check before unboxing. Two Integer
     * objects compared with == match by identity, not by value, outside the small cached range.
     */
    public Integer getAae036() {
        return aae036;
    }

    public void setAae036(Integer aae036) {
        this.aae036 = aae036;
    }

    public String getAab077() {
        return aab077;
    }

    public void setAab077(String aab077) {
        this.aab077 = aab077;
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

    public String getZzz005() {
        return zzz005;
    }

    public void setZzz005(String zzz005) {
        this.zzz005 = zzz005;
    }

    public String getZzz006() {
        return zzz006;
    }

    public void setZzz006(String zzz006) {
        this.zzz006 = zzz006;
    }

    public String getZzz003() {
        return zzz003;
    }

    public void setZzz003(String zzz003) {
        this.zzz003 = zzz003;
    }

    public String getZzz004() {
        return zzz004;
    }

    public void setZzz004(String zzz004) {
        this.zzz004 = zzz004;
    }

    public String getZzz007() {
        return zzz007;
    }

    public void setZzz007(String zzz007) {
        this.zzz007 = zzz007;
    }

    public String getZac002() {
        return zac002;
    }

    public void setZac002(String zac002) {
        this.zac002 = zac002;
    }

    /**
     * aae310 and aae311 may be null independently of each other. Comparing them, as in getAae310()
     * <= getAae311(), unboxes both and throws if either was never set.
     */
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

    /**
     * Returns the live list or null, so callers iterating it need a null check when no setJyList
     * call was made.
     */
    public List<Za01Vo> getJyList() {
        return jyList;
    }

    public void setJyList(List<Za01Vo> jyList) {
        this.jyList = jyList;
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

    public List<Za01Vo> getGzList() {
        return gzList;
    }

    public void setGzList(List<Za01Vo> gzList) {
        this.gzList = gzList;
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

    public List<Za01Vo> getJsList() {
        return jsList;
    }

    public void setJsList(List<Za01Vo> jsList) {
        this.jsList = jsList;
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

    public List<Za01Vo> getJtList() {
        return jtList;
    }

    public void setJtList(List<Za01Vo> jtList) {
        this.jtList = jtList;
    }

    public String getAae022() {
        return aae022;
    }

    public void setAae022(String aae022) {
        this.aae022 = aae022;
    }

    public Integer getAbc001() {
        return abc001;
    }

    public void setAbc001(Integer abc001) {
        this.abc001 = abc001;
    }

    public String getAaf001() {
        return aaf001;
    }

    public void setAaf001(String aaf001) {
        this.aaf001 = aaf001;
    }

    public String getAae023() {
        return aae023;
    }

    public void setAae023(String aae023) {
        this.aae023 = aae023;
    }

    public String getZza012() {
        return zza012;
    }

    public void setZza012(String zza012) {
        this.zza012 = zza012;
    }

    public String getZza013() {
        return zza013;
    }

    public void setZza013(String zza013) {
        this.zza013 = zza013;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }
}
