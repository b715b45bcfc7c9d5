/*
 * Queries, starts and stops Windows services by running sc and matching fixed substrings of its
 * text output. getServiceStatus turns sendCMD output into one of four labels. startService and
 * stopService poll that label before each attempt and sleep 2 seconds between rounds. excultCMD
 * runs any command list but keeps output only on exit code 0.
 */
package com.drarano.dview8.upgrade.cmd;

import java.util.ArrayList;
import java.util.List;

public class CMDUtil
{

    public static String getServiceStatus(String serviceName)
    {
        String cmdRes = "";
        // Empty output means the command could not run or timed out, so the query is retried up to
        // 5 times, 2 seconds apart.
        for (int i = 0; i < 5; i++)
        {
            cmdRes = sendCMD("sc", "query", serviceName);
            if (!cmdRes.trim().isEmpty())
            {

                break;
            }
            else
            {
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    
                }
            }
        }

        // This is checked first, so output naming a missing service never reaches the state
        // checks.
        if (cmdRes.indexOf("EnumQueryServicesStatus:OpenService") > -1)
        {
            return "Not installed";
        }

        if (cmdRes.indexOf("4  RUNNING") > -1)
        {
            return "Running";
        }

        // STOP_PENDING counts as stopped, so stopService treats a service that is still shutting
        // down as already done.
        if (cmdRes.indexOf("1  STOPPED") > -1 || cmdRes.indexOf("3  STOP_PENDING") > -1)
        {
            return "Stop";
        }

        // Output that matches no marker, including empty output after all five retries, ends here.
        return "Unknown";
    }

    public static boolean startService(String serviceName)
    {
        String cmdRes = "";
        boolean isSuccess = false;
        String statusString = "";
        for (int i = 0; i < 5; i++)
        {
            // Checking first means an already running service returns true without sending start.
            // A start that only reached a pending state is confirmed on the next round.
            statusString = getServiceStatus(serviceName);
            if ("Running".equals(statusString))
            {
                return true;
            }
            cmdRes = sendCMD("sc", "start", serviceName);
            if (!cmdRes.trim().isEmpty())
            {
                // Only these markers count as success; any other output leads to another round.
                // After 5 rounds the result is false.
                if (cmdRes.indexOf("4  RUNNING") > -1 || cmdRes.indexOf("已在运行中") > -1
                    || cmdRes.indexOf("already running") > -1)
                {
                    isSuccess = true;
                    break;
                }
            }
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }

        return isSuccess;

    }

    public static boolean stopService(String serviceName)
    {
        String cmdRes = "";
        String statusString = "";
        for (int i = 0; i < 3; i++)
        {
            statusString = getServiceStatus(serviceName);
            if ("Stop".equals(statusString))
            {
                return true;
            }
            // A stop is sent only to a running service. Not installed or Unknown just waits, so
            // after 3 rounds, about 6 seconds, the result is false.
            if ("Running".equals(statusString))
            {

                cmdRes = sendCMD("sc", "stop", serviceName);
                if (!cmdRes.trim().isEmpty())
                {
                    // A pending stop is accepted as success without waiting for STOPPED.
                    if (cmdRes.indexOf("3  STOP_PENDING") > -1 || cmdRes.indexOf("STOPPED") > -1)
                    {
                        return true;
                    }
                }
            }
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }

        return false;

    }

    /**
     * Any nonzero exit gives an empty string, which callers cannot tell apart from a command that
     * printed nothing.
     */
    public static String excultCMD(List<String> command, long timeOut)
    {

        LocalCommandExecutorService service = new LocalCommandExecutorServiceImpl();
        String[] commands = new String[command.size()];
        ExecuteResult result = service.executeCommand(command.toArray(commands), timeOut);
        if (result.getExitCode() == 0)
        {
            return result.getExecuteOut();
        }

        return "";
        
    }

    /**
     * Same as the two-argument form, with a fixed timeout of 8000.
     */
    public static String excultCMD(List<String> command)
    {

        LocalCommandExecutorService service = new LocalCommandExecutorServiceImpl();
        String[] commands = new String[command.size()];
        ExecuteResult result = service.executeCommand(command.toArray(commands), 8000);
        if (result.getExitCode() == 0)
        {
            return result.getExecuteOut();
        }

        return "";
        
    }

    public static String sendCMD(String msg1, String msg2, String msg3)
    {
        List<String> command = new ArrayList<String>();
        command.add(msg1);
        command.add(msg2);
        command.add(msg3);
        // sc tells of a service not installed or already running through a nonzero exit, so its
        // output is handed on whatever the exit code.
        LocalCommandExecutorService service = new LocalCommandExecutorServiceImpl();
        return service.executeCommand(command.toArray(new String[0]), 8000).getExecuteOut();
    }

}
