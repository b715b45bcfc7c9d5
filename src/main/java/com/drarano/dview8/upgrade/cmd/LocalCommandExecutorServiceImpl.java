package com.drarano.dview8.upgrade.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 本地命令service实现类
 */
public class LocalCommandExecutorServiceImpl implements LocalCommandExecutorService
{

    @Override
    public ExecuteResult executeCommand(String[] command, long timeOut)
    {
        try
        {
            final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Output is read while the command runs, so a full pipe can't block it.
            Thread reader = new Thread(() ->
            {
                byte[] buffer = new byte[4096];
                try (InputStream in = process.getInputStream())
                {
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                    {
                        out.write(buffer, 0, n);
                    }
                }
                catch (IOException e)
                {
                }
            });
            reader.start();
            if (!process.waitFor(timeOut, TimeUnit.MILLISECONDS))
            {
                process.destroyForcibly();
                return new ExecuteResult(-1, "");
            }
            reader.join();
            // Platform charset: the console's, in which sc prints its messages.
            return new ExecuteResult(process.exitValue(), out.toString());
        }
        catch (IOException | InterruptedException e)
        {
            // The program could not start, or the wait was interrupted.
            return new ExecuteResult(-1, "");
        }
    }

}
