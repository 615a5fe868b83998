package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Plain stand-in for the Xiaomi push SDK command result. It does no network work; it keeps the
 * command, its arguments and the result code the host gives it, and travels in an intent extra
 * as a Serializable.
 */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
