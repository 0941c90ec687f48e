package com.belvalin.gcc.gccappface.util;

public class Encoding {
}
