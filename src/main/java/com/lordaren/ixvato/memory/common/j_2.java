package com.lordaren.ixvato.memory.common;

import com.lordaren.ixvato.memory.collect.MemoryTouchTopType;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory event callback with short method names, each defaulting to {@link MemoryEventAdapter}'s handling:
 * a extra info, b touch top, c memory level, d start, e error, f status, g level, h report, i finish, j dump.
 * Subclasses override the short names.
 */
public class j_2 extends MemoryEventAdapter {

    public Map<String, String> a() {
        return super.getExtraInfo();
    }

    public void b(MemoryTouchTopType type) {
        super.onTouchTop(type);
    }

    public void c(MemoryType type, int level) {
        super.onMemoryLevel(type, level);
    }

    public void d() {
        super.onStart();
    }

    public void e(String message) {
        super.onError(message);
    }

    public void f(MemoryStatus memoryStatus) {
        super.onStatus(memoryStatus);
    }

    public void g(int level) {
        super.onLevel(level);
    }

    public void h(int memoryMB, int totalVm, long vss, long vmSize) {
        super.onReport(memoryMB, totalVm, vss, vmSize);
    }

    public void i() {
        super.onFinish();
    }

    public void j(int count, HashMap<String, String> maps, String reason) {
        super.onDump(count, maps, reason);
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return a();
    }

    @Override
    public void onTouchTop(MemoryTouchTopType type) {
        b(type);
    }

    @Override
    public void onMemoryLevel(MemoryType memoryType, int level) {
        c(memoryType, level);
    }

    @Override
    public void onStart() {
        d();
    }

    @Override
    public void onError(String dir) {
        e(dir);
    }

    @Override
    public void onStatus(MemoryStatus status) {
        f(status);
    }

    @Override
    public void onLevel(int level) {
        g(level);
    }

    @Override
    public void onReport(int type, int code, long traceSize, long traceSize2) {
        h(type, code, traceSize, traceSize2);
    }

    @Override
    public void onFinish() {
        i();
    }

    @Override
    public void onDump(int code, HashMap<String, String> params, String traceFilePath) {
        j(code, params, traceFilePath);
    }
}
