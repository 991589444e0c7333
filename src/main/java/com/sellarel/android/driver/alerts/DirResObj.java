package com.sellarel.android.driver.alerts;

/**
 * The ETAs of one directions request, one DirObj per requested job.
 */
public class DirResObj {
    private DirObj[] dirObj;
    private final String error = "";

    public DirObj[] getDirObj() {
        return dirObj;
    }

    public void setDirObj(DirObj[] dirObj) {
        this.dirObj = dirObj;
    }

    public String getError() {
        return error;
    }
}
