package com.tencent.mm.sdk.platformtools;

import com.tencent.mm.algorithm.Md5;
import java.io.File;
import java.io.IOException;

public class FilePathGenerator {

  /**
   * Using fileName to generate file path.
   */
  public static final int TYPE_BY_NAME = 1;

  /**
   * Using the md5 value of fileName to generate file path.
   */
  public static final int TYPE_BY_MD5 = 2;

  public static final String SEPARATOR = "/";

  public static final String NOMEDIA_FILE = ".nomedia";

  // Builds a two-level directory path from the first four characters of name.
  private static String getShardedDir(String name) {
    // A name of exactly four characters is rejected even though it has enough characters for both
    // levels; "abcde" gives "ab/cd/".
    if (StringUtil.isNullOrEmpty(name) || name.length() <= 4) {
      return null;
    }

    return name.substring(0, 2) + SEPARATOR
        + name.substring(2, 4) + SEPARATOR;
  }

  /**
   * @param prefix the prefix of the path.
   * @param name may be null.
   * @param identity the identity of the file, must provided.
   * @param suffix the suffix of the path.
   * @param type determine the file path, TYPE_BY_NAME/TYPE_BY_MD5
   */
  public static String generatePath(String prefix, String name, String identity, String suffix, int type) {
    String result = null;
    if (StringUtil.isNullOrEmpty(prefix)) {
      return null;
    }

    // validate the prefix
    if (!prefix.endsWith(SEPARATOR)) {
      return null;
    }

    String shardedDirName = "";
    switch (type) {
      case TYPE_BY_NAME:
        // A null or too-short identity makes this null, which the empty check below turns into a
        // null result.
        shardedDirName = getShardedDir(identity);
        break;

      case TYPE_BY_MD5:
        if (StringUtil.isNullOrEmpty(identity)) {
          return null;
        } else {
          // Sharding on the hex digest spreads files evenly across directories regardless of how
          // identities are named.
          String identityMD5 = Md5.toMd5Hex(identity.getBytes());
          shardedDirName = getShardedDir(identityMD5);
        }
        break;

      default:
    }

    if (StringUtil.isNullOrEmpty(shardedDirName)) {
      return null;
    } else {
      // append the sharded folder
      prefix = prefix + shardedDirName;
    }

    // The path is returned only when the directory step reports success; any exception there
    // yields null.
    if (ensureDirectory(prefix)) {
      // every directory should contain a file ".nomedia".
      result = prefix + StringUtil.emptyIfNull(name) + identity
          + StringUtil.emptyIfNull(suffix);
    }

    return result;
  }

  /**
   * @return des path.
   */
  public static String getOrMigratePath(String srcPrefix, String desPrefix, String name,
      String identity, String suffix, int type) {
    // Null parts are left out, as generatePath leaves them out.
    String srcPath = srcPrefix + StringUtil.emptyIfNull(name) + identity
        + StringUtil.emptyIfNull(suffix);
    String desPath = FilePathGenerator.generatePath(desPrefix, name, identity, suffix, type);


    if (StringUtil.isNullOrEmpty(srcPath) || StringUtil.isNullOrEmpty(desPath)) {
      return null;
    }

    File desFile = new File(desPath);
    File srcFile = new File(srcPath);

    // An existing destination is never overwritten, and the source is left in place after copying.
    if (!desFile.exists() && srcFile.exists()) {
      FileOps.copyFile(srcPath, desPath, false);
    }

    return desPath;
  }

  private static boolean ensureDirectory(String path) {
    try {
      File fileDir = new File(path);
      // The ".nomedia" marker is only created alongside a newly made directory; existing
      // directories are not checked for it.
      if (!fileDir.exists()) {
        if (!fileDir.mkdirs()) {
          return false;
        }
        File nomedia = new File(path + NOMEDIA_FILE);
        if (!nomedia.exists()) {
          try {
            nomedia.createNewFile();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }
}
