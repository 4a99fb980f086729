package hotfix;

import com.tencent.qqmusic.sword.cmd.CmdManager;

/**
 * Told about patch commands added, removed or restored, and about commands dropped after an
 * upgrade; the same calls as the sword command manager's listener.
 */
public interface HotfixCallback extends CmdManager.CmdListener {
}
