package com.belvalin.gcc.gccappface.activity.archives.out;

/**
 * 档案转移: the same screen as ArchivesBaseinfoOutActivity for a unit picked from the list
 * (aae023 "1", no typed unit name).
 */
public class ArchivesBaseinfoTranActivity extends ArchivesBaseinfoOutActivity {

    @Override
    protected boolean isOut() {
        return false;
    }
}
