/*
 * Holds the shared string constants: file and directory names, class names of the annotations,
 * commands and proxy, the broadcast actions and extra key that InstallCmdReceiver reacts to, and
 * the prefixes used for log tags and local debug command versions.
 */
package com.tencent.qqmusic.sword;

public class Constants {

    public static final String METHODSMAP_SWORD = "methodsMap.sword";
    public static final String METHOD_MAP_TEXT_OUT_PATH = "methodsMap.txt";

    /**
     * Fully qualified name of SwordProxy, the class whose static proxy methods route calls to
     * registered extensions.
     */
    public static final String PROXY_CLASS = "com.tencent.qqmusic.sword.SwordProxy";
    public static final String SWORD_DIR = "sword";
    public static final String SWORD_CONFIG = "sword.config";
    public static final String AFTER_CMD_IMPL = "AFTER_CMD_IMPL";
    public static final String BEFORE_CMD_IMPL = "BEFORE_CMD_IMPL";
    public static final String REPLACE_CMD_IMPL = "REPLACE_CMD_IMPL";
    public static final String CMD_OPERATION_IMPL = "CMD_OPERATION_IMPL";
    public static final String SWORD_ID = "SWORD_ID";
    public static final String SWORD_CLASS_DEX = "class.dex";
    public static final String ADD_ANNOATION_NAME = "com.tencent.qqmusic.sword.annotaion.Add";
    public static final String AFTER_ANNOATION_NAME = "com.tencent.qqmusic.sword.annotaion.After";
    public static final String BEFORE_ANNOATION_NAME = "com.tencent.qqmusic.sword.annotaion.Before";
    public static final String REPLACE_ANNOATION_NAME = "com.tencent.qqmusic.sword.annotaion.Replace";
    public static final String AFTER_CMD_NAME = "com.tencent.qqmusic.sword.cmd.AfterCmd";
    public static final String BEFORE_CMD_NAME = "com.tencent.qqmusic.sword.cmd.BeforeCmd";
    public static final String REPLACE_CMD_NAME = "com.tencent.qqmusic.sword.cmd.ReplaceCmd";
    public static final String DEFAULT_EXCEPT_PACKAGE = "com.tencent.qqmusic.sword";
    public static final String EXTENSION_CLASS_NAME = "com.tencent.qqmusic.sword.Extension";
    public static final String SWORD_JAR_FILE = "sword.jar";

    public static final String INSTALL_SWORD_CMD_BROADCAST_RECEIVER = "/com.tencent.qqmusic.sword.InstallCmdReceiver";
    /**
     * InstallCmdReceiver installs on this action. On the next one it clears local debug commands
     * and then installs. On the third it clears local debug commands and every installed version.
     */
    public static final String INSTALL_SWORD_CMD_ACTION = "com.tencent.qqmusic.sword.INSTALL_CMD";
    public static final String INSTALL_SWORD_CMD_CLEAN_AND_INSTALL_ACTION = "com.tencent.qqmusic.sword.CLEAN_AND_INSTALL_CMD";
    public static final String INSTALL_SWORD_CMD_CLEAN_ACTION = "com.tencent.qqmusic.sword.CLEAN_ACTION";
    /**
     * Intent extra key whose value is the file path of the command to install.
     */
    public static final String INSTALL_SWORD_CMD_PATH = "SWORD_CMD_PATH";

    /**
     * Prefix of the versions given to commands installed by broadcast; the MD5 string's hash code
     * is appended, so the number can be negative.
     */
    public static final String LOCAL_DEBUG_CMD = "local_debug_sword_";

    /**
     * Prepended to each class's log tag, giving for example Sword##SwordProxy.
     */
    public static final String TAG_PREFIX = "Sword##";
}
