package com.drarano.dview8.upgrade.cmd;

/**
 * 本地命令service类
 */
public interface LocalCommandExecutorService {

    /**
     * Execute command.
     *
     * @param command the command
     * @param timeOut the time out
     * @return the execute result
     */
    ExecuteResult executeCommand(String[] command, long timeOut);

}
