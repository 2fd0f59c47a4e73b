package com.fentalix.files.structure;

import android.os.Environment;

import java.io.File;

public class DirectoryStructure {

    public static final String fc = File.separator;

    public enum PROJECT_DIRECTORIES {
        sent, outbox, downloads, uploads
    }

    // This is the directory where all project folders will be created
    public static final String ROOT_DIR_LOCATION = Environment.getExternalStorageDirectory()
            .toString() + fc + "APP_SAVY" + fc;

    /**
     * This Function creates folder with Project Name
     */
    public static boolean createDirectory(String projectName) {
        // For project "demo" this is <external storage>/APP_SAVY/demo/.
        String projectRootDirectory = ROOT_DIR_LOCATION + projectName + fc;
        File projectRootDir = new File(projectRootDirectory);
        boolean projectRootCreated;
        if (!projectRootDir.exists()) {
            projectRootCreated = projectRootDir.mkdirs();
        } else {
            projectRootCreated = true;
        }
        // projectRootCreated is overwritten on each pass, so the returned value reflects only the
        // last subfolder, uploads.
        for (PROJECT_DIRECTORIES lowLevelProjectDirectory : PROJECT_DIRECTORIES.values()) {
            File lowLevelDir = new File(projectRootDirectory + lowLevelProjectDirectory);
            if (!lowLevelDir.exists()) {
                // mkdir creates a single level, so this needs the project root to exist already.
                projectRootCreated = lowLevelDir.mkdir();
            } else {
                projectRootCreated = true;
            }
        }

        return projectRootCreated;
    }
    /**
     * Returns the path of the requested folder of the project, creating it if needed.
     *
     * @param projectName name of the project folder
     * @param type        sub folder of the project
     * @return ROOT_DIR_LOCATION + projectName + separator + type
     */
    public static String getProjectFolder(String projectName, PROJECT_DIRECTORIES type) {
        String folderPath =
                ROOT_DIR_LOCATION + projectName + fc + type;
        File folderPathDirectory = new File(folderPath);
        // The path is returned whether or not mkdirs succeeds.
        if (!folderPathDirectory.exists()) {
            folderPathDirectory.mkdirs();
        }

        return folderPath;
    }
}
