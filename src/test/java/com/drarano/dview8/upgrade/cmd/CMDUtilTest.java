/*
 * Tests the command helpers against real processes and a stub sc that keeps each service's state
 * in a file. Each service test first writes that file with install, then calls a helper and checks
 * the returned text or flag.
 */
package com.drarano.dview8.upgrade.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class CMDUtilTest
{

    // The folder of stubs/sc's services, set by the build.
    private static final File SERVICES = new File(System.getenv("SC_SERVICES_DIR"));

    /**
     * Creates the folder on first use and writes a file named after the service, whose UTF-8
     * content is the state the stub reports; the name is returned so calls can be nested.
     */
    private static String install(String name, String state) throws Exception
    {
        SERVICES.mkdirs();
        Files.write(new File(SERVICES, name).toPath(), state.getBytes(StandardCharsets.UTF_8));
        return name;
    }

    @Test
    public void sendCMDGivesTheOutput()
    {
        assertEquals("hello world\n", CMDUtil.sendCMD("echo", "hello", "world"));
    }

    /**
     * Exit code 3 gives empty output even though the command printed out, and a program that
     * cannot start gives empty output too.
     */
    @Test
    public void failedCommandsGiveEmptyOutput()
    {
        assertEquals("", CMDUtil.excultCMD(Arrays.asList("sh", "-c", "echo out; exit 3")));
        assertEquals("", CMDUtil.excultCMD(Arrays.asList("no-such-program-here")));

        long start = System.currentTimeMillis();
        // The 500 ms timeout must cut the 20 s sleep short; the 5000 ms bound checks that the
        // process was killed rather than waited for.
        assertEquals("", CMDUtil.excultCMD(Arrays.asList("sh", "-c", "echo out; sleep 20"), 500));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void getServiceStatusReadsTheState() throws Exception
    {
        // STOPPED maps to Stop and RUNNING to Running; a name with no state file gives Not
        // installed.
        assertEquals("Stop", CMDUtil.getServiceStatus(install("StatusStopped", "STOPPED")));
        assertEquals("Running", CMDUtil.getServiceStatus(install("StatusRunning", "RUNNING")));
        assertEquals("Not installed", CMDUtil.getServiceStatus("StatusMissing"));
    }

    @Test
    public void startServiceStartsAStoppedService() throws Exception
    {
        // Each test uses its own service name, so the state files of different tests don't
        // interfere.
        assertTrue(CMDUtil.startService(install("StartStopped", "STOPPED")));
        assertEquals("Running", CMDUtil.getServiceStatus("StartStopped"));
    }

    @Test
    public void stopServiceStopsARunningService() throws Exception
    {
        assertTrue(CMDUtil.stopService(install("StopRunning", "RUNNING")));
        assertEquals("Stop", CMDUtil.getServiceStatus("StopRunning"));
    }

    @Test
    public void startServiceOfAMissingServiceFails()
    {
        // No state file exists for StartMissing, so starting it must report false.
        assertFalse(CMDUtil.startService("StartMissing"));
    }

}
