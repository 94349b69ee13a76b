package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanCondition;

import java.io.File;

public class FileExistsCondition extends WizardBeanCondition {

    private String fileURL = "";

    public FileExistsCondition() {
        super();
    }
    public String defaultName() {
        return "File Existance Condition";
    }
    public String describe() {
        return "Evaluates if the specified file exists or not";
    }
    /**
     * The converted and resolved path is written back to fileURL, so later evaluations and
     * getFileURL see it. A relative path is checked against the working directory.
     */
    protected boolean evaluateTrueCondition() {
        fileURL = FileUtil.correctPathSep(fileURL);
        fileURL = DummyResolver.resolve(fileURL);
        File f = new File(fileURL);
        return f.exists();
    }
    /**
     * Set File URL.
     * This is the source URL of the File
     */

    public void setFileURL(String value) {
        fileURL = value;
    }
    /**
     * Get File URL.
     * This is the source URL of the File
     */

    public String getFileURL() {
        return fileURL;
    }
}
