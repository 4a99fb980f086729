/*
 * Receives broadcasts that install or clear commands through CmdManager. onReceive first requires
 * a non-empty sword id and a non-empty action, then dispatches on one of three actions: install a
 * command file, clear earlier local debug commands before installing, or clear local debug
 * commands and every installed version. Installing validates the path from the intent, hashes the
 * file with MD5 and registers it with CmdManager under a version derived from that hash. Every
 * failure is logged and ends the call without throwing.
 */
package com.tencent.qqmusic.sword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.cmd.CmdManager;

import java.io.File;
import java.util.List;

public class InstallCmdReceiver extends BroadcastReceiver{

    private static final String TAG = Constants.TAG_PREFIX + "InstallCmdReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        try{
            // An empty sword id means the command system is not set up, so nothing is done. This
            // line uses Log directly, so it prints even when SwordLog debug output is off.
            if(TextUtils.isEmpty(CmdManager.getInstance().getSwordId())){
                Log.i(TAG, "sword not init");
                return;
            }
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)){
                SwordLog.getInstance().logE(TAG, "onReceive action is null");
                return;
            }
            SwordLog.getInstance().logI(TAG, "onReceive action = " + action);
            if(action.equals(Constants.INSTALL_SWORD_CMD_ACTION)){
                installNewCmd(intent);
            }else if(action.equals(Constants.INSTALL_SWORD_CMD_CLEAN_AND_INSTALL_ACTION)){
                // Removing the old debug commands first leaves the newly installed file as the
                // only command installed by broadcast.
                cleanLocalDebugCmd(intent);
                installNewCmd(intent);
            }else if(action.equals(Constants.INSTALL_SWORD_CMD_CLEAN_ACTION)){
                cleanLocalDebugCmd(intent);
                cleanAllCmd(intent);
            }else{
                SwordLog.getInstance().logE(TAG, "onReceive action = " + action + " not support");
            }
        }catch (Throwable e) {
            e.printStackTrace();
            SwordLog.getInstance().logE(TAG, "onReceive exception ", e);
        }
    }

    /**
     * Removes each version CmdManager reports as installed, skipping null entries; a null list
     * does nothing.
     */
    private void cleanAllCmd(Intent intent) {
        List<String> allInstalledCmdVersion = CmdManager.getInstance().getAllInstalledCmdVersion();
        if(allInstalledCmdVersion != null){
            for(String version:allInstalledCmdVersion){
                if(version != null){
                    CmdManager.getInstance().removeCmdFile(version);
                    SwordLog.getInstance().logI(TAG, "onReceive cleanAllCmd version = " + version);
                }
            }
        }
    }

    private void cleanLocalDebugCmd(Intent intent) {
        List<String> allInstalledLocalDebugCmd = CmdManager.getInstance().getAllInstalledLocalDebugCmd();
        if(allInstalledLocalDebugCmd != null){
            for(String version:allInstalledLocalDebugCmd){
                if(version != null){
                    CmdManager.getInstance().removeCmdFile(version);
                    SwordLog.getInstance().logI(TAG, "onReceive cleanLocalDebugCmd version = " + version);
                }
            }
        }
    }

    private void installNewCmd(Intent intent) {
        if(!intent.hasExtra(Constants.INSTALL_SWORD_CMD_PATH)){
            SwordLog.getInstance().logE(TAG, "onReceive has no args: " + Constants.INSTALL_SWORD_CMD_PATH);
            return;
        }
        String swordCmdPath = intent.getStringExtra(Constants.INSTALL_SWORD_CMD_PATH);
        if(TextUtils.isEmpty(swordCmdPath)){
            SwordLog.getInstance().logE(TAG, "onReceive SWORD_CMD_PATH is null");
            return;
        }
        File swordCmd = new File(swordCmdPath);
        // A missing or zero-length file is rejected here, so the file is never hashed.
        if(!swordCmd.exists() || swordCmd.length() <= 0){
            //检查swordCmd 是否是一个正常的文件
            SwordLog.getInstance().logE(TAG, "onReceive swordCmd = " + swordCmd + " not a cmd file");
            return;
        }
        String md5 = MD5.getMD5EncryptedString(swordCmd);
        if(TextUtils.isEmpty(md5)){
            SwordLog.getInstance().logE(TAG, "onReceive md5 is null");
            return;
        }
        // Same file contents always give the same MD5 and so the same version. If the hash code
        // were 42, the version would be local_debug_sword_42, and reinstalling that file reuses
        // it.
        String version = Constants.LOCAL_DEBUG_CMD + md5.hashCode();
        SwordLog.getInstance().logI(TAG, "onReceive swordCmd = " + swordCmd.getAbsolutePath() + ",md5 = " + md5
                + ",version = " + version);
        CmdManager.getInstance().addCmdFile(swordCmdPath, version);
    }
}
