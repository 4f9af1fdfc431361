/*
 * installDir is null until assigned. It is the parent of every package folder.
 */
package unnamed;

import java.io.File;

/**
 * One folder per installed package: base.apk, components.bin, config.json.
 */
public final class InstallPaths {
    public static File installDir;
}
