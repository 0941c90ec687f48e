/*
 * Holds in static fields the state that the archive screens pass to one another. This covers the
 * in-archive record and a temporary copy, the transfer draft, the option mode, the uploaded-file
 * list, a base64 image, a Uri and nine code lists. Screens write through the setters and later
 * screens read through the getters. Nothing here copies, checks or saves the values, so a change
 * made to a returned object is seen by every screen. Being static, all of it lasts only as long as
 * the process.
 */
package com.belvalin.gcc.gccappface.application;

import android.app.Application;
import android.net.Uri;

import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application. Its static fields carry the archive drafts and the code lists between screens;
 * each getter returns the very object last set.
 */
public class MyApplication extends Application {

    private static Za01Vo za01Vo;
    private static Za01Vo za01Votmp;
    /**
     * The only field created up front, so a screen can fill the draft before any server reply;
     * ArchivesBaseinfoOutActivity replaces it with the bean parsed from the reply.
     */
    private static ArchivesOutTranBean archivesOutTranBean = new ArchivesOutTranBean();
    /**
     * Null until set; ArchivesBaseinfoOutActivity treats a null mode as read-only.
     */
    private static String archives_optiontype;
    /**
     * ArchivesBaseinfoOutActivity replaces this only when a reply's list is not "[]", so it can
     * still hold an earlier reply's files.
     */
    private static List<UploadFileVo> uploadFileVoList;
    private static String base64img;
    private static Uri uri;

    // Code lists: maps with String "id" and "name".
    private static ArrayList<Map<String, Object>> aae025list;
    private static ArrayList<Map<String, Object>> aae025listWithoutOther;
    /**
     * Reason codes, looked up by id on the transfer screens to show a reason's name; null until
     * set.
     */
    private static ArrayList<Map<String, Object>> aae022list;
    private static ArrayList<Map<String, Object>> aac005list;
    private static ArrayList<Map<String, Object>> aac011list;
    private static ArrayList<Map<String, Object>> aac017list;
    private static ArrayList<Map<String, Object>> aac037list;
    private static ArrayList<Map<String, Object>> aab019list;
    private static ArrayList<Map<String, Object>> zaa004list;

    /**
     * Returns null until setZa01Vo runs.
     */
    public static Za01Vo getZa01Vo() {
        return za01Vo;
    }

    public static void setZa01Vo(Za01Vo za01Vo) {
        MyApplication.za01Vo = za01Vo;
    }

    public static Za01Vo getZa01Votmp() {
        return za01Votmp;
    }

    public static void setZa01Votmp(Za01Vo za01Votmp) {
        MyApplication.za01Votmp = za01Votmp;
    }

    public static ArchivesOutTranBean getArchivesOutTranBean() {
        return archivesOutTranBean;
    }

    public static void setArchivesOutTranBean(ArchivesOutTranBean archivesOutTranBean) {
        // Replacing the object means that screens still holding the old bean no longer see later
        // changes; they have to read it again through the getter.
        MyApplication.archivesOutTranBean = archivesOutTranBean;
    }

    public static String getArchives_optiontype() {
        return archives_optiontype;
    }

    public static void setArchives_optiontype(String archives_optiontype) {
        MyApplication.archives_optiontype = archives_optiontype;
    }

    public static List<UploadFileVo> getUploadFileVoList() {
        return uploadFileVoList;
    }

    /**
     * Stores the list itself, not a copy, so later changes to that list show through here.
     */
    public static void setUploadFileVoList(List<UploadFileVo> uploadFileVoList) {
        MyApplication.uploadFileVoList = uploadFileVoList;
    }

    public static String getBase64img() {
        return base64img;
    }

    public static void setBase64img(String base64img) {
        MyApplication.base64img = base64img;
    }

    public static Uri getUri() {
        return uri;
    }

    public static void setUri(Uri uri) {
        MyApplication.uri = uri;
    }

    public static ArrayList<Map<String, Object>> getAae025list() {
        return aae025list;
    }

    public static void setAae025list(ArrayList<Map<String, Object>> aae025list) {
        MyApplication.aae025list = aae025list;
    }

    public static ArrayList<Map<String, Object>> getAae025listWithoutOther() {
        return aae025listWithoutOther;
    }

    public static void setAae025listWithoutOther(ArrayList<Map<String, Object>> aae025listWithoutOther) {
        MyApplication.aae025listWithoutOther = aae025listWithoutOther;
    }

    public static ArrayList<Map<String, Object>> getAae022list() {
        return aae022list;
    }

    public static void setAae022list(ArrayList<Map<String, Object>> aae022list) {
        MyApplication.aae022list = aae022list;
    }

    public static ArrayList<Map<String, Object>> getAac005list() {
        return aac005list;
    }

    public static void setAac005list(ArrayList<Map<String, Object>> aac005list) {
        MyApplication.aac005list = aac005list;
    }

    public static ArrayList<Map<String, Object>> getAac011list() {
        return aac011list;
    }

    public static void setAac011list(ArrayList<Map<String, Object>> aac011list) {
        MyApplication.aac011list = aac011list;
    }

    public static ArrayList<Map<String, Object>> getAac017list() {
        return aac017list;
    }

    public static void setAac017list(ArrayList<Map<String, Object>> aac017list) {
        MyApplication.aac017list = aac017list;
    }

    public static ArrayList<Map<String, Object>> getAac037list() {
        return aac037list;
    }

    public static void setAac037list(ArrayList<Map<String, Object>> aac037list) {
        MyApplication.aac037list = aac037list;
    }

    public static ArrayList<Map<String, Object>> getAab019list() {
        return aab019list;
    }

    public static void setAab019list(ArrayList<Map<String, Object>> aab019list) {
        MyApplication.aab019list = aab019list;
    }

    public static ArrayList<Map<String, Object>> getZaa004list() {
        return zaa004list;
    }

    public static void setZaa004list(ArrayList<Map<String, Object>> zaa004list) {
        MyApplication.zaa004list = zaa004list;
    }
}
