/*
 * Runs the library end to end. It queries, starts and stops one service, printing its status
 * between the steps, and runs echo with a 3000 ms timeout. It then reads, updates and rereads a
 * port in a temporary YAML file.
 */
package com.drarano.dview8.upgrade.cmd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The library's example: a service through sc, a local command and a YAML file.
 */
public class Example
{

    public static void main(String[] args) throws Exception
    {
        String service = "DemoService";
        System.out.println("status: " + CMDUtil.getServiceStatus(service));
        System.out.println("start: " + CMDUtil.startService(service));
        System.out.println("status: " + CMDUtil.getServiceStatus(service));
        System.out.println("stop: " + CMDUtil.stopService(service));
        System.out.println("status: " + CMDUtil.getServiceStatus(service));

        // The output is printed with print, not println, since echo's output already ends in a
        // newline.
        System.out.print("command: " + CMDUtil.excultCMD(Arrays.asList("echo", "hello"), 3000));

        File file = File.createTempFile("example", ".yml");
        Files.write(file.toPath(), "server:\n  port: 8080\n".getBytes(StandardCharsets.UTF_8));
        YmlUtil yml = new YmlUtil(file.getPath());
        System.out.println("server.port: " + yml.get("server.port"));
        System.out.println("update: " + yml.update(file.getPath(), "server.port", 9090));
        // A fresh YmlUtil rereads the file, so the printed port shows what update wrote.
        System.out.println("server.port: " + new YmlUtil(file.getPath()).get("server.port"));
        file.delete();
    }

}
