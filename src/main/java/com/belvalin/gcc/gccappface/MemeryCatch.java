package com.belvalin.gcc.gccappface;

/**
 * Values shared between screens for the running process. Both start as "" and are read with
 * equals.
 */
public class MemeryCatch {
    public static String optionType = "";
    public static String outStr = "";
}
