/*
 * Holds a local command's exit code and output; the executor reports a timeout or a start failure
 * as -1 with empty output.
 */
package com.drarano.dview8.upgrade.cmd;

/**
 * 本地命令执行结果
 */
public class ExecuteResult
{

    private final int exitCode;

    private final String executeOut;

    public ExecuteResult(int exitCode, String executeOut)
    {
        this.exitCode = exitCode;
        this.executeOut = executeOut;
    }

    public int getExitCode()
    {
        return exitCode;
    }

    public String getExecuteOut()
    {
        return executeOut;
    }

}
