/*
 * Gathers the shared values as public static fields. They include the server addresses, all built
 * from one base address, the face/ID SDK settings, the login-page markers, preference keys,
 * code-table names and entry keys, and the archive flow's interface types. They also include
 * request codes for picker results, list type numbers and the names of the uploaded photos. The
 * fields are not final, so a change made at run time reaches every later reader. The URLs,
 * however, are computed once and do not follow a later change to faceserver.
 */
package com.belvalin.gcc.gccappface.global;

/**
 * Keys, codes and addresses shared by the screens.
 */
public class Constant {

    // the hall server; the system property "gcc.faceserver" points runs and tests at this machine
    public static String faceserver = System.getProperty("gcc.faceserver", "http://localhost:18080");
    /**
     * Each address is joined when Constant loads, so the system property must be set before this
     * class is first used.
     */
    public static String URL_GET_VERISON = faceserver + "/app/nouser/getVersion";
    public static String getArchives_in_url = faceserver + "/app/archives/in";
    /**
     * The transfer screens use this address both to save a draft and to commit it; the request's
     * interfacetype field tells the server which one.
     */
    public static String getArchives_outandtran_url = faceserver + "/app/archives/outandtran";
    public static String addArchives_img_url = faceserver + "/app/archives/addImg";
    public static String deleteArchives_img_url = faceserver + "/app/archives/deleteImg";

    // face/ID SDK settings
    public static String faceappid = "gccappface";
    public static String faceappser = "gccappface-secret";
    public static String facelicence = "";
    public static int liveCount = 2;
    public static int liveLevel = 1;
    public static int liveTime = 8;

    // markers of the hall's login page, and the code it answers with for an expired session
    public static String whatlogin = "<title>登录</title>";
    public static String whatlogin_test = "id=\"loginForm\"";
    /**
     * Compared with the code passed to requestCode; on a match, ArchivesBaseinfoOutActivity
     * returns to MainActivity.
     */
    public static String whatlogin_msgcode = "9";

    // "gcc" preference keys
    public static String sex = "sex";
    public static String sex_show = "sex_show";
    public static String urgentContact = "urgentContact";
    public static String urgentPhone = "urgentPhone";
    public static String organid = "organid";
    public static String aa10 = "aa10";
    public static String archives_in_data = "archives_in_data";
    public static String archives_outandtran_data = "archives_outandtran_data";

    // code tables: "pushtired" selectors and keys inside aa10
    public static String aae025list = "aae025list";
    public static String aac005list = "aac005list";
    public static String aac011list = "aac011list";
    public static String aac017list = "aac017list";
    public static String aac037list = "aac037list";
    public static String aab019list = "aab019list";
    public static String zaa004list = "zaa004list";
    // keys of a code table's entries
    public static String select_unit_id = "code";
    public static String select_unit_name = "name";
    public static String select_nation_id = "code";
    public static String select_nation_name = "name";

    // archives flow
    public static String activity_from = "activity_from";
    /**
     * Sent as the activity_from extra; the transfer screens pass "2".
     */
    public static String activity_type_in = "1";
    public static String activity_type_tran = "2";
    /**
     * Key inside the request JSON; its value is one of the three strings that follow.
     */
    public static String archives_interfacetype = "interfacetype";
    public static String archives_tmp = "tmp";
    public static String archives_commit = "commit";
    public static String archives_commit_aftersubmit = "commit_aftersubmit";
    public static String education_type_fulltime = "fulltime";
    public static String education_type_parttime = "parttime";
    public static String archives_in_title = "编辑教育经历";
    public static String delete_note = "确定删除";
    public static String editUnit = "请输入单位名称(不超过50字)";
    public static String selectUnit = "请选择单位";

    // request codes
    public static int archives_unitselect_requestcode = 101;
    public static int archives_reasonselect_requestcode = 102;
    public static int archives_nationselect_requestcode = 103;
    public static int archives_politicselect_requestcode = 104;
    public static int archives_marryselect_requestcode = 105;
    public static int archives_educationselect_requestcode = 106;
    public static int archives_degree_requestcode = 107;
    public static int archives_unit_type_requestcode = 108;
    public static int archives_educationaddfulltime_requestcode = 111;
    public static int archives_educationaddparttime_requestcode = 112;
    public static int archives_educationEditfulltime_requestcode = 113;
    public static int archives_educationEditparttime_requestcode = 114;
    public static int archives_addmajor_requestcode = 121;
    public static int archives_editmajor_requestcode = 122;
    public static int archives_addfamily_requestcode = 123;
    public static int archives_editfamily_requestcode = 124;

    // list types
    public static int type_edcationfulltime = 1;
    public static int type_edcationparttime = 2;
    public static int type_majorexperience = 3;
    public static int type_family = 4;
    public static int type_work = 5;
    public static int type_idcard = 11;
    public static int type_company = 12;
    public static int type_house = 13;
    public static int type_letter = 14;

    // names of the uploaded photos
    public static String img_idcardname = "身份证";
    public static String img_socialcardname = "社保卡";
    public static String img_work = "劳动合同";
    public static String img_company = "营业执照";
    public static String img_house = "户口簿";
    public static String img_letter = "商调函";
}
