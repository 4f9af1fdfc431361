/*
 * resolve creates only the package folder, not the file. For dir /x, package p and name n it
 * returns /x/p/n.
 */
package unnamed;

import java.io.File;

/**
 * The engine's storage under the host's files dir, set when the engine starts.
 */
public final class FileStore {
    public static File baseDir;

    /**
     * dir/packageName/name, with the package folder created.
     */
    public static File resolve(File dir, String packageName, String name) {
        File pkgDir = new File(dir, packageName);
        pkgDir.mkdirs();
        return new File(pkgDir, name);
    }
}
