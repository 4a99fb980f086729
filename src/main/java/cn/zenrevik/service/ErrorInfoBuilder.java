/*
 * Gathers the details of a player error in one mutable object. The constructor sets the code, and
 * each setter returns this so calls can be chained, as in new
 * ErrorInfoBuilder(code).setMessage(m).setLevel(l). All fields are public and are read directly.
 */
package cn.zenrevik.service;

import cn.zenrevik.bean.ErrorExtraInfo;

public class ErrorInfoBuilder {
    public int arg1;
    public String message;
    public int code;
    public int duration;
    public ErrorExtraInfo extraInfo;
    public int level;
    public int position;
    /**
     * No setter exists for this field, so it stays 0 unless written directly.
     */
    public int retryCount;
    /**
     * Defaults to UNKNOWN, so a builder that never calls setType still has a non-null type.
     */
    public ErrorType type = ErrorType.UNKNOWN;

    public ErrorInfoBuilder setArg1(int arg1) {
        this.arg1 = arg1;
        return this;
    }

    public ErrorInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorInfoBuilder(int code) {
        this.code = code;
    }

    public ErrorInfoBuilder setType(ErrorType type) {
        this.type = type;
        return this;
    }

    public ErrorInfoBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public ErrorInfoBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ErrorInfoBuilder setExtraInfo(ErrorExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ErrorInfoBuilder setLevel(int level) {
        this.level = level;
        return this;
    }
}
