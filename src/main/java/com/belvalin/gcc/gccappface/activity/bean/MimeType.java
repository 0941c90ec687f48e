/*
 * Holds two shared MIME type string constants, one for JPEG and one for PNG images.
 */
package com.belvalin.gcc.gccappface.activity.bean;

public class MimeType {
    public static final String JPG = "image/jpeg";
    public static final String PNG = "image/png";
}
